/*
 * Holds one winning record: id, payment code, earnest and price, shop and goods details, two
 * counts, and refund and tax amounts.
 */
package cn.jalrator.discount.bean;

public class WinningRecordBean {
    private String id;
    private int payment;
    private double earnest;
    private double price;
    private String shopName;
    private String imgUrl;
    private String goodsName;
    /**
     * buyNum and num are both Strings.
     */
    private String buyNum;
    private String num;
    /**
     * refund and taxMoney are Strings while earnest and price are doubles, so totals need parsing
     * before any arithmetic.
     */
    private String refund;
    private String taxMoney;

    public String getId() {
        return id;
    }

    public int getPayment() {
        return payment;
    }

    public double getEarnest() {
        return earnest;
    }

    public double getPrice() {
        return price;
    }

    public String getShopName() {
        return shopName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getNum() {
        return num;
    }

    public String getRefund() {
        return refund;
    }

    public String getTaxMoney() {
        return taxMoney;
    }
}
