/*
 * Describes one specification of a goods item: its goods and spec IDs, its name and a list of
 * SpecValueListBean values. It is Serializable so it can sit inside ChoiceSpceResultInfo's list.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class ChoiceSpecInfo implements Serializable{
    private int goodsID;
    private int specID;
    private String specName;
    private List<SpecValueListBean> specValueList;

    public int getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(int goodsID) {
        this.goodsID = goodsID;
    }

    public int getSpecID() {
        return specID;
    }

    public void setSpecID(int specID) {
        this.specID = specID;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public List<SpecValueListBean> getSpecValueList() {
        return specValueList;
    }

    public void setSpecValueList(List<SpecValueListBean> specValueList) {
        this.specValueList = specValueList;
    }

    @Override
    public String toString() {
        // specValueList is printed through the list's own toString, and a null list prints as
        // "null".
        return "ChoiceSpecInfo{" +
                "goodsID=" + goodsID +
                ", specID=" + specID +
                ", specName='" + specName + '\'' +
                ", specValueList=" + specValueList +
                '}';
    }

}
