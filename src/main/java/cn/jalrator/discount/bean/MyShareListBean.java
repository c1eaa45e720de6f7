/*
 * Holds one shared goods entry: an image, shop and goods names, a specification, a price kept as a
 * String and a long shareTime.
 */
package cn.jalrator.discount.bean;

public class MyShareListBean {
    private String imgUrl;
    private String shopName;
    private String goodsName;
    private String specification;
    private String price;
    private long shareTime;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpecification() {
        return specification;
    }

    public String getPrice() {
        return price;
    }

    public long getShareTime() {
        return shareTime;
    }
}
