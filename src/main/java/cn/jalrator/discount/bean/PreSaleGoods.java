/*
 * Carries one pre-sale goods item with its schedule, stock, deposit and price, its shop, its share
 * data and a list of winners. Most fields have getters only and are filled by name from a reply.
 * payment, price and isCollect also have setters, so a screen can change them in place after
 * parsing. The object and its nested winner rows are Serializable, so the whole tree can be passed
 * between screens.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class PreSaleGoods implements Serializable {
    private String id;
    private int payment;
    private double price;
    private String imgUrl;
    /**
     * beginTime and endTime are longs; a missing key leaves 0 for either.
     */
    private long beginTime;
    private long endTime;
    private int presellState;
    /**
     * A String rather than a boolean, and it has a setter, so it can be changed after parsing
     * without a new request.
     */
    private String isCollect;
    /**
     * num and surplus are ints and default to 0 when absent.
     */
    private int num;
    private int surplus;
    private String presellDesc;
    private String name;
    /**
     * earnest is kept apart from price; both are doubles.
     */
    private double earnest;
    private String win;
    private String shopID;
    /**
     * A single String, not a list, so splitting it is up to the reader.
     */
    private String imgList;
    private String ren;
    private String logo;
    private String shopName;
    private String place;
    /**
     * A float, unlike the double amounts.
     */
    private float shopGrade;
    private String info;
    private double sharePrice;
    private String rule;
    private String shareUrl;
    private String shareImgUrl;
    private String shareTitle;
    private String shareContent;
    private String userCode;
    private String fen;
    /**
     * Null when the reply has no winningList key, so readers must check it before iterating.
     */
    private List<WinningListBean> winningList;
    private int divide;

    public String getId() {
        return id;
    }

    public int getPayment() {
        return payment;
    }

    /**
     * One of the few setters, so the payment code can be changed on a parsed object.
     */
    public void setPayment(int payment) {
        this.payment = payment;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPresellState() {
        return presellState;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public int getNum() {
        return num;
    }

    public int getSurplus() {
        return surplus;
    }

    public String getPresellDesc() {
        return presellDesc;
    }

    public String getName() {
        return name;
    }

    public double getEarnest() {
        return earnest;
    }

    public String getWin() {
        return win;
    }

    public String getShopID() {
        return shopID;
    }

    public String getImgList() {
        return imgList;
    }

    public String getRen() {
        return ren;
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

    public String getInfo() {
        return info;
    }

    public double getSharePrice() {
        return sharePrice;
    }

    public String getRule() {
        return rule;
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

    public String getUserCode() {
        return userCode;
    }

    public String getFen() {
        return fen;
    }

    /**
     * Returns the held list itself, so changes to it show in this object.
     */
    public List<WinningListBean> getWinningList() {
        return winningList;
    }

    public int getDivide() {
        return divide;
    }

    /**
     * One winner row. It must stay Serializable: Java serialization of the outer object walks into
     * this list, and an element that is not Serializable would throw NotSerializableException.
     */
    public static class WinningListBean implements Serializable {
        private String headUrl;
        private String name;
        private String phone;
        private String specification;
        private String num;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSpecification() {
            return specification;
        }

        public String getNum() {
            return num;
        }
    }
}
