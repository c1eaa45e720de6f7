/*
 * Holds one order row, with order number and ID, add time, image URL, shop order ID, price, name,
 * specification and a state code, each stored and returned unchanged.
 */
package cn.jalrator.discount.bean;

public class MyEvaluateListBean {

    private String goodsOrderNo;
    /**
     * Primitive long, so an order without a time set reads 0.
     */
    private long goodsOrderAddTime;
    private String goodsOrderID;
    private String imgUrl;
    private String shopOrderID;
    /**
     * Kept as a String rather than a number, so any arithmetic needs parsing first; it is returned
     * exactly as stored, formatting included.
     */
    private String payPrice;
    private String name;
    private String specification;
    /**
     * Int code with no meaning defined here; it reads 0 until setState is called, so an explicit 0
     * cannot be told apart from unset.
     */
    private int state;

    public String getGoodsOrderNo() {
        return goodsOrderNo;
    }

    public void setGoodsOrderNo(String goodsOrderNo) {
        this.goodsOrderNo = goodsOrderNo;
    }

    public long getGoodsOrderAddTime() {
        return goodsOrderAddTime;
    }

    public void setGoodsOrderAddTime(long goodsOrderAddTime) {
        this.goodsOrderAddTime = goodsOrderAddTime;
    }

    public String getGoodsOrderID() {
        return goodsOrderID;
    }

    public void setGoodsOrderID(String goodsOrderID) {
        this.goodsOrderID = goodsOrderID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShopOrderID() {
        return shopOrderID;
    }

    public void setShopOrderID(String shopOrderID) {
        this.shopOrderID = shopOrderID;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
