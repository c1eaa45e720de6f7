package com.dralalia.xldutils.net.utils;

/**
 * 服务器返回失败（result_code 不为 0）时携带其 message 的异常
 */
public class ResultException extends RuntimeException {

    public ResultException(String message) {
        super(message);
    }
}
