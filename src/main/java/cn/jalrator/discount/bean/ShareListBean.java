/*
 * Holds one shop row for sharing: name, state, shop id, user code, info, two rates kept as
 * Strings, and a list of goods. Each goods entry carries only an image URL.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class ShareListBean {
    private String shopName;
    private int state;
    private String shopId;
    private String userCode;
    private String info;
    private String goodRate;
    private String turnoverRate;
    /**
     * Null when the reply has no goods key, so readers must check it before iterating.
     */
    private List<GoodsBean> goods;

    public String getShopName() {
        return shopName;
    }

    public int getState() {
        return state;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getInfo() {
        return info;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Only imgUrl is read here; any other keys in a goods entry are ignored by name-based parsing.
     */
    public static class GoodsBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
