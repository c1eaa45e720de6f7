/*
 * Holds fields for a goods specification selection: goods ID, earnest amount, image, specification
 * text, groups, quantity, havenum and allnum, plus a list of ChoiceSpecInfo entries. The class is
 * Serializable, and its list elements are Serializable too, so a whole instance can be written
 * with Java serialization.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChoiceSpceResultInfo implements Serializable {
    private double earnest;
    private String goodsID;
    private String groups;
    private String imgurl;
    private String specification;
    /**
     * Declared as ArrayList, which is Serializable, so serializing this class works when the list
     * is set.
     */
    private ArrayList<ChoiceSpecInfo> mData;
    /**
     * Quantity starts at 1, not 0, until setGoodsNum is called.
     */
    private int goodsNum = 1;
    /**
     * Starts at -1 until setSpecGroupID is called.
     */
    private int specGroupID = -1;
    private int havenum;
    private int allnum;

    public int getAllnum() {
        return allnum;
    }

    public void setAllnum(int allnum) {
        this.allnum = allnum;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }


    public double getEarnest() {
        return earnest;
    }

    public void setEarnest(double earnest) {
        this.earnest = earnest;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getHavenum() {
        return havenum;
    }

    public void setHavenum(int havenum) {
        this.havenum = havenum;
    }

    public ArrayList<ChoiceSpecInfo> getmData() {
        return mData;
    }

    public void setmData(ArrayList<ChoiceSpecInfo> mData) {
        this.mData = mData;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getSpecGroupID() {
        return specGroupID;
    }

    public void setSpecGroupID(int specGroupID) {
        this.specGroupID = specGroupID;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
