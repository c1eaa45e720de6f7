/*
 * Holds one advert's int type, target url and image, read through getters only.
 */
package cn.jalrator.discount.bean;

public class AdvertListBean {
    private int type;
    private String url;
    private String img;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
