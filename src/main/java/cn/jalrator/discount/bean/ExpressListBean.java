/*
 * A code and name pair, readable through getters only.
 */
package cn.jalrator.discount.bean;

public class ExpressListBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
