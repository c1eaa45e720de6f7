/*
 * One goods line of an order: an id, a count, an image, a name, a specification, an int goodsState
 * and payment, and four prices; it is Serializable, so it can be written out whole.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class OrderGoodsListBean implements Serializable {
    private String goodsID;
    private int num;
    /**
     * payPrice is a String while sellPrice, endPrice and freightPrice are doubles, the reverse of
     * MyOrderInfoNew's goods line, where payPrice is a double and endPrice a String.
     */
    private String payPrice;
    private String imgUrl;
    private String goodsName;
    private double sellPrice;
    private String specification;
    private int goodsState;
    private int payment;
    private double endPrice;
    private double freightPrice;

    public String getGoodsID() {
        return goodsID;
    }

    public int getNum() {
        return num;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public int getPayment() {
        return payment;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public double getFreightPrice() {
        return freightPrice;
    }
}
