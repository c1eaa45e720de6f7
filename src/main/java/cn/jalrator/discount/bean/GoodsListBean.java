/*
 * Holds one goods line with an image, a name, a count, a unit price, a specification, an id,
 * groups, freight, and partner and spec group ids; being Serializable, it can be written out
 * whole.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
    private String imgUrl;
    private String goodsName;
    private int goodsNum;
    /**
     * goodsPrice and freightPrice are doubles, so any sum built from them picks up binary rounding
     * and needs rounding before display; goodsNum is an int count.
     */
    private double goodsPrice;
    private String specification;
    private String id;
    private String groups;
    private double freightPrice;
    private String partnerID;
    private String specGroupID;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public String getId() {
        return id;
    }

    public String getGroups() {
        return groups;
    }

    public double getFreightPrice() {
        return freightPrice;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getSpecGroupID() {
        return specGroupID;
    }
}
