/*
 * Response envelope holding a status code, message, payload of type T and server time; the class
 * has only getters, and no constructor or setter here fills the fields.
 */
package com.dralalia.xldutils.bean;

/**
 * 服务器返回的数据包：result_code 为 0 表示成功
 */
public class ResultData<T> {
    private int result_code;
    private String message;
    private T data;
    private long sys;

    public int getResult_code() {
        return result_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * 服务器时间（毫秒）
     */
    public long getSys() {
        return sys;
    }
}
