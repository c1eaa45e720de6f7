/*
 * Holds one row of an order list: the shop, an int order state, the order number and time, and one
 * goods line with its image, name, prices, spec, count and paid amount. There are no setters, so
 * the fields are filled by name through reflective parsing such as the Gson parse in
 * JsonConverterFactory. A key missing from the reply leaves null or 0.
 */
package cn.jalrator.discount.bean;

public class OrderListBean {
    private String shopName;
    private int orderState;
    private String orderNo;
    /**
     * A long, unlike the String fields beside it; a missing key leaves 0.
     */
    private long orderTime;
    private String goodsImg;
    private String goodsName;
    private String price;
    private String partnerPrice;
    private String specification;
    private String num;
    private String payPrice;

    public String getShopName() {
        return shopName;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getPartnerPrice() {
        return partnerPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public String getNum() {
        return num;
    }

    public String getPayPrice() {
        return payPrice;
    }
}
