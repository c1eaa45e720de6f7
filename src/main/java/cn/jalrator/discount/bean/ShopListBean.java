/*
 * Holds one shop's part of an order: name, id, a goods list, a freight price and a mark. Only mark
 * has a setter, so it can be filled in after parsing.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class ShopListBean implements Serializable {
    private String shopName;
    private List<GoodsListBean> goodsList;
    /**
     * A boxed Double, so it is null when the reply lacks the key, and unboxing it then throws
     * NullPointerException.
     */
    private Double freightPrice;
    private String mark;
    private String shopID;

    public String getShopName() {
        return shopName;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public Double getFreightPrice() {
        return freightPrice;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getShopID() {
        return shopID;
    }
}
