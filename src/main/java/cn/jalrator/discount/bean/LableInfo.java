/*
 * An immutable single-name option for a picker, set in the constructor and shown as given.
 */
package cn.jalrator.discount.bean;

import com.bigkoo.pickerview.model.IPickerViewData;


/**
 * 地址标签（无、家、公司），选择器显示 name。
 */
public class LableInfo implements IPickerViewData {
    private String name;

    public LableInfo(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
