/*
 * Holds a user summary: share title, content and URLs, score values, user codes, several int
 * counters, and a nested ScoreLevelBean with a level icon and name. Field names follow the sample
 * keys above, and shareImgUrl, evaluateNum and scoreLevel are added beyond them. Nothing here
 * derives one value from another: each getter returns what its setter stored. The class is not
 * Serializable.
 */
package cn.jalrator.discount.bean;

public class GetMyInfo {
    /**
     * customerUserCode :
     * shareCount : 1
     * shareContent : 1
     * shareTitle :
     * shareUrl : 111
     * currentScore : 500.00
     * score : 500.00
     * userCode :
     * refundNum : 0
     * payNum : 0
     * takeNum : 0
     * presellNum : 0
     * sendNum : 0
     * userID : 325
     * shopNum : 1
     * attentionNum : 0
     */

    private String customerUserCode;
    /**
     * shareCount is text, not an int, so it must be parsed before any arithmetic.
     */
    private String shareCount;
    private String shareContent;
    private String shareTitle;
    private String shareImgUrl;
    private String shareUrl;
    /**
     * Scores stay Strings, so a value such as "500.00" keeps its two decimals exactly as received.
     * Parse it before comparing or adding.
     */
    private String currentScore;
    private String score;
    private String userCode;
    /**
     * Counters are primitive int, so a count that was never set reads 0, not null.
     */
    private int refundNum;
    private int payNum;
    private int takeNum;
    private int presellNum;
    private int sendNum;
    /**
     * userID is an int, unlike the String user codes above it.
     */
    private int userID;
    private int shopNum;
    private int attentionNum;
    private int evaluateNum;
    /**
     * This is null until setScoreLevel runs, so check it before calling its getters.
     */
    private ScoreLevelBean scoreLevel;

    public String getCustomerUserCode() {
        return customerUserCode;
    }

    public void setCustomerUserCode(String customerUserCode) {
        this.customerUserCode = customerUserCode;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public int getTakeNum() {
        return takeNum;
    }

    public void setTakeNum(int takeNum) {
        this.takeNum = takeNum;
    }

    public int getPresellNum() {
        return presellNum;
    }

    public void setPresellNum(int presellNum) {
        this.presellNum = presellNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public ScoreLevelBean getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(ScoreLevelBean scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    /**
     * Not static, so each ScoreLevelBean holds a hidden reference to a GetMyInfo and can only be
     * built from one, as in info.new ScoreLevelBean().
     */
    public class ScoreLevelBean {
        private String scoreLevelIcon;
        private String scoreLevelName;

        public String getScoreLevelIcon() {
            return scoreLevelIcon;
        }

        public void setScoreLevelIcon(String scoreLevelIcon) {
            this.scoreLevelIcon = scoreLevelIcon;
        }

        public String getScoreLevelName() {
            return scoreLevelName;
        }

        public void setScoreLevelName(String scoreLevelName) {
            this.scoreLevelName = scoreLevelName;
        }
    }
}
