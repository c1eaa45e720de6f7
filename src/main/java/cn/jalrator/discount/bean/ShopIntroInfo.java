/*
 * Holds one shop's ID, three float ratings, a type name and a place string, each stored and
 * returned unchanged.
 */
package cn.jalrator.discount.bean;

public class ShopIntroInfo {
    /**
     * An int ID, unlike the String shopId in MyShopListBean.
     */
    private int shopID;
    /**
     * Ratings are floats, so a value such as 4.8 is stored as the nearest float, about 4.8000002;
     * unset ratings read 0.0.
     */
    private float score;
    private float quality;
    private float velocity;
    private String typeName;
    private String palce;

    public int getShopID() {
        return shopID;
    }

    public void setShopID(int shopID) {
        this.shopID = shopID;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getQuality() {
        return quality;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPalce() {
        return palce;
    }

    public void setPalce(String palce) {
        this.palce = palce;
    }
}
