/*
 * Serves as a second-level picker row through IPickerViewData and carries the id that goes with
 * the picked name.
 */
package cn.jalrator.discount.bean;

import com.bigkoo.pickerview.model.IPickerViewData;


/**
 * 店铺二级类型，选择器显示 typeName。
 */
public class ShopTypeTwoInfo implements IPickerViewData {
    private String typeName;
    private String id;

    public String getTypeName() {
        return typeName;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when typeName is missing.
     */
    @Override
    public String getPickerViewText() {
        return typeName;
    }
}
