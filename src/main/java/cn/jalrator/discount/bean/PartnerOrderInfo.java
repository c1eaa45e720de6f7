/*
 * Holds one partner order: order id, paid amount, shop and goods details, the buyer's name, phone
 * and site, and int payment and state codes. The fields are filled by name through reflective
 * parsing and have getters only.
 */
package cn.jalrator.discount.bean;

public class PartnerOrderInfo {
    private String id;
    private double payPrice;
    private String shopName;
    private String imgUrl;
    private String specification;
    private String goodsName;
    /**
     * num is a String while payPrice is a double, so the two take different formatting.
     */
    private String num;
    private String name;
    private String phone;
    private String site;
    /**
     * A missing key leaves payment and state at 0.
     */
    private int payment;
    private int state;

    public String getId() {
        return id;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSpecification() {
        return specification;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSite() {
        return site;
    }

    public int getPayment() {
        return payment;
    }

    public int getState() {
        return state;
    }
}
