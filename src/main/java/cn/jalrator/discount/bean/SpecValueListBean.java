/*
 * Pairs an int id and a value text from a reply with a selection flag that only the client changes
 * through setIschecked.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

/**
 * 规格值；ischecked 是界面上的选中状态。
 */
public class SpecValueListBean implements Serializable {
    private int id;
    private String specValue;
    private boolean ischecked;

    public int getId() {
        return id;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    /**
     * Named ischecked, not isIschecked, which bean-style tools may not match; Gson reads the field
     * directly.
     */
    public boolean ischecked() {
        return ischecked;
    }
}
