/*
 * Holds one order's ids, its shop and an int state, together with its goods lines; unlike
 * OrderGoodsListBean it does not implement Serializable, so it can't be written out whole that
 * way.
 */
package cn.jalrator.discount.bean;

import java.util.ArrayList;

public class MyOrderInfo {
    private String orderID;
    private String orderNo;
    private String shopID;
    private String shopName;
    private ArrayList<OrderGoodsListBean> goodsList;
    private int state;

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getShopID() {
        return shopID;
    }

    public String getShopName() {
        return shopName;
    }

    public ArrayList<OrderGoodsListBean> getGoodsList() {
        return goodsList;
    }

    public int getState() {
        return state;
    }
}
