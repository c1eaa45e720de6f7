/*
 * Top level of the area picker: a province name plus its cities, each of which carries its own
 * district list.
 */
package cn.jalrator.discount.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省份：选择器的第一列显示 getPickerViewText()，即 name。
 */
public class AreaBean implements IPickerViewData {
    private String name;
    private List<CityListBean> cityList;

    public List<CityListBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
