/*
 * Middle level of the area picker: a city with its code, its name and the district list for the
 * third column.
 */
package cn.jalrator.discount.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 城市：选择器的第二列显示 name；没有城市的省份用 (0, "", "不可选", "", 空区县列表) 占位。
 */
public class CityListBean implements IPickerViewData {
    private int id;
    private String code;
    private String name;
    private String parentCode;
    private List<AreaListBean> areaList;

    public CityListBean(int id, String code, String name, String parentCode, List<AreaListBean> areaList) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parentCode = parentCode;
        // The list is kept by reference, not copied; a placeholder city gets an empty one. id and
        // parentCode are stored but have no getter.
        this.areaList = areaList;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
