/*
 * Holds one winner row: shop name, winner name and phone, and goods name, all Strings.
 */
package cn.jalrator.discount.bean;

public class WinnerListBean {
    private String shopName;
    private String name;
    private String phone;
    private String goodsName;

    public String getShopName() {
        return shopName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
