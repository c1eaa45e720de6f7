/*
 * Gives the picker its row text through IPickerViewData and holds the second-level types for that
 * row in list, which stays null when the reply lacks it.
 */
package cn.jalrator.discount.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 店铺一级类型，选择器显示 typeName。
 */
public class ShopTypeInfo implements IPickerViewData {
    private List<ShopTypeTwoInfo> list;
    private String typeName;

    public List<ShopTypeTwoInfo> getList() {
        return list;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Returns null when typeName is missing.
     */
    @Override
    public String getPickerViewText() {
        return typeName;
    }
}
