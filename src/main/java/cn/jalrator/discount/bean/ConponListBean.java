/*
 * Holds money, full, classifyName, two long timestamps and an id, plus a checked flag that callers
 * may toggle; it is Serializable, so it can travel inside a serialized OrderInfo's conponList.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class ConponListBean implements Serializable {
    private double money;
    private double full;
    private String classifyName;
    private long addTime;
    private long expireTime;
    /**
     * The only mutable field; it starts false.
     */
    private boolean checked;
    private int id;

    public double getMoney() {
        return money;
    }

    public double getFull() {
        return full;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }
}
