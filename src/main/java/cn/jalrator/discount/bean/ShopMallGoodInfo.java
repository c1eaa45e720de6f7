/*
 * Carries one mall goods item in full: its price, deposit, stock and sales, its images and
 * description, its shop's logo, name, place and grade, its reviews, freight and share data. Fields
 * come by name from reflective parsing. payment and isCollect also have setters, so they can
 * change on a parsed object. It is Serializable so it can go between screens in an Intent.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class ShopMallGoodInfo implements Serializable {
    private String id;
    private String imgUrl;
    private String name;
    /**
     * earnest and price are both doubles; a missing key leaves 0.0.
     */
    private double earnest;
    /**
     * salesNum is a String while num and surplus are ints.
     */
    private String salesNum;
    private int payment;
    private String shopID;
    private String isCollect;
    /**
     * One String rather than a list, so any splitting into URLs is done by its reader.
     */
    private String imgList;
    private double price;
    private int num;
    private int surplus;
    private String logo;
    private String shopName;
    private String place;
    /**
     * A float, unlike the double amounts.
     */
    private float shopGrade;
    /**
     * Null when the reply has no goodsEvaluate key. GoodsEvaluateInfo must be Serializable for
     * this object to serialize.
     */
    private List<GoodsEvaluateInfo> goodsEvaluate;
    private String info;
    private int state;
    /**
     * A double, defaulting to 0.0 when absent.
     */
    private double freight;
    private String userCode;
    private String shareUrl;
    private String shareImgUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * An int, defaulting to 0 when absent.
     */
    private int divide;
    private double sharePrice;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public double getEarnest() {
        return earnest;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getShopID() {
        return shopID;
    }

    public String getIsCollect() {
        return isCollect;
    }

    /**
     * Lets the flag change after parsing without refetching the item.
     */
    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getImgList() {
        return imgList;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public int getSurplus() {
        return surplus;
    }

    public String getLogo() {
        return logo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPlace() {
        return place;
    }

    public float getShopGrade() {
        return shopGrade;
    }

    public List<GoodsEvaluateInfo> getGoodsEvaluate() {
        return goodsEvaluate;
    }

    public String getInfo() {
        return info;
    }

    public int getState() {
        return state;
    }

    public double getFreight() {
        return freight;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public int getDivide() {
        return divide;
    }

    public double getSharePrice() {
        return sharePrice;
    }
}
