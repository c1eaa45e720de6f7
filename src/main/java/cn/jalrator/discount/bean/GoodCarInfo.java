/*
 * One goods entry with goods, spec group and partner ids, an image, a name, a specification, a
 * price, an earnest, a quantity and a checked flag; only checked and goodsNum can be changed after
 * the entry is filled.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class GoodCarInfo implements Serializable {
    private boolean checked;
    private double earnest;
    private int goodsNum;
    private String carID;
    private String imgUrl;
    private String goodsName;
    private String specification;
    private double price;
    private String goodsID;
    /**
     * specGroupID is a String here while ChoiceSpcePrice holds it as an int, so matching the two
     * needs a conversion.
     */
    private String specGroupID;
    private String partnerID;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public double getEarnest() {
        return earnest;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    /**
     * There is no range check: zero or negative counts are stored as given.
     */
    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getCarID() {
        return carID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpecification() {
        return specification;
    }

    public double getPrice() {
        return price;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getSpecGroupID() {
        return specGroupID;
    }

    public String getPartnerID() {
        return partnerID;
    }
}
