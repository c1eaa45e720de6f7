/*
 * Holds one evaluation record for a goods order: scores, text and image URLs, appended content,
 * and the reviewer's nickname and head image. Field names follow the keys of the sample record
 * above. Fields the sample lacks, such as the append ones and headUrl, stay null or zero until
 * their setters run. There are only accessors here, with no checks or derived values.
 */
package cn.jalrator.discount.bean;

public class EvaluatesBean {
    /**
     * "goodsImgUrl": "",
     * "goodsName": "大棋盘",
     * "distributorScore": 10,
     * "expressScore": 10,
     * "shopEvaluateId": 3,
     * "conformityScore": 10,
     * "goodsOrderAddTime": 1533605248000,
     * "content": "好看",
     * "imgUrl": "",
     * "score": 10,
     * "addTime": 1533605267000
     */
    private String goodsImgUrl;
    private String goodsName;
    /**
     * Scores are float, so a whole value such as the sample's 10 reads back as 10.0.
     */
    private float distributorScore;
    private float expressScore;
    /**
     * An int id that reads 0 until set.
     */
    private int shopEvaluateId;
    private float conformityScore;
    /**
     * Times are primitive long, so an unset time reads 0 rather than null.
     */
    private long goodsOrderAddTime;
    private String appendContent;
    private String content;
    private String imgUrl;
    /**
     * goodsOrderID, shopOrderID and goodsOrderNo are separate Strings, and none is derived from
     * another.
     */
    private String goodsOrderID;
    private float score;
    private float attitudeScore;
    private String shopOrderID;
    private String appendImgUrl;
    private long appendTime;
    /**
     * appendTimeDesc is kept apart from appendTime, and no code here derives one from the other,
     * so both must be set.
     */
    private String appendTimeDesc;

    public String getAppendTimeDesc() {
        return appendTimeDesc;
    }

    public void setAppendTimeDesc(String appendTimeDesc) {
        this.appendTimeDesc = appendTimeDesc;
    }

    /**
     * These fields sit between accessors, which changes nothing, since Java fields work the same
     * anywhere in the class body.
     */
    private String headUrl;
    private String nickname;
    private long addTime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public float getDistributorScore() {
        return distributorScore;
    }

    public void setDistributorScore(float distributorScore) {
        this.distributorScore = distributorScore;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getShopEvaluateId() {
        return shopEvaluateId;
    }

    public void setShopEvaluateId(int shopEvaluateId) {
        this.shopEvaluateId = shopEvaluateId;
    }

    public float getExpressScore() {
        return expressScore;
    }

    public void setExpressScore(float expressScore) {
        this.expressScore = expressScore;
    }

    public float getConformityScore() {
        return conformityScore;
    }

    public void setConformityScore(float conformityScore) {
        this.conformityScore = conformityScore;
    }

    public long getGoodsOrderAddTime() {
        return goodsOrderAddTime;
    }

    public void setGoodsOrderAddTime(long goodsOrderAddTime) {
        this.goodsOrderAddTime = goodsOrderAddTime;
    }

    public String getAppendContent() {
        return appendContent;
    }

    public void setAppendContent(String appendContent) {
        this.appendContent = appendContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGoodsOrderID() {
        return goodsOrderID;
    }

    public void setGoodsOrderID(String goodsOrderID) {
        this.goodsOrderID = goodsOrderID;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getAttitudeScore() {
        return attitudeScore;
    }

    public void setAttitudeScore(float attitudeScore) {
        this.attitudeScore = attitudeScore;
    }

    public String getShopOrderID() {
        return shopOrderID;
    }

    public void setShopOrderID(String shopOrderID) {
        this.shopOrderID = shopOrderID;
    }

    public String getAppendImgUrl() {
        return appendImgUrl;
    }

    public void setAppendImgUrl(String appendImgUrl) {
        this.appendImgUrl = appendImgUrl;
    }

    public String getGoodsOrderNo() {
        return goodsOrderNo;
    }

    public void setGoodsOrderNo(String goodsOrderNo) {
        this.goodsOrderNo = goodsOrderNo;
    }

    public long getAppendTime() {
        return appendTime;
    }

    public void setAppendTime(long appendTime) {
        this.appendTime = appendTime;
    }

    /**
     * Declared after its accessors, which is legal Java. getGoodsOrderNo returns null until
     * setGoodsOrderNo runs.
     */
    private String goodsOrderNo;
}
