/*
 * Carries one address's contact name, phone, area and site fields, exposed only through getters;
 * being Serializable, an instance can be written out whole, for example into a Bundle.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    private String name;
    private String phone;
    private String areaName;
    private String site;
    private String areaCode;
    private String cityCode;
    /**
     * label and isDefault are ints that read 0 until filled; this class gives their values no
     * meaning.
     */
    private int label;
    private int isDefault;
    private String id;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getSite() {
        return site;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getLabel() {
        return label;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getId() {
        return id;
    }
}
