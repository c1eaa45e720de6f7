/*
 * Holds one paid goods order as a list row: shop, goods image, name, spec, count and paid amount,
 * plus int state codes and two ids. The fields are filled by name through reflective parsing, as
 * Gson does in JsonConverterFactory, and a missing key leaves null or 0.
 */
package cn.jalrator.discount.bean;

public class PaidGoodsListBean {
    private String shopName;
    private String imgUrl;
    private String name;
    private int num;
    /**
     * A double here while totalPrice is a String, so the two need different handling when compared
     * or formatted.
     */
    private double payPrice;
    private String specification;
    private int state;
    private int orderType;
    private String goodsOrderID;
    private String totalPrice;
    /**
     * An int flag, not a boolean; a missing key leaves 0.
     */
    private int isOverTime;
    private String id;

    public String getShopName() {
        return shopName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public int getState() {
        return state;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getGoodsOrderID() {
        return goodsOrderID;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getIsOverTime() {
        return isOverTime;
    }

    public String getId() {
        return id;
    }
}
