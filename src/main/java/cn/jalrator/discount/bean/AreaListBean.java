/*
 * Bottom level of the area picker: one district with its code, name and the parent's code.
 */
package cn.jalrator.discount.bean;

import com.bigkoo.pickerview.model.IPickerViewData;


/**
 * 区县：选择器的第三列显示 name；没有区县的城市用 (0, "", "", "") 占位。
 */
public class AreaListBean implements IPickerViewData {
    private int id;
    private String code;
    private String name;
    private String parentCode;

    /**
     * id and parentCode are stored but have no getter; only code and name can be read back.
     */
    public AreaListBean(int id, String code, String name, String parentCode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parentCode = parentCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
