/*
 * Holds one score entry: an int business type, the score as a String and a long update time.
 */
package cn.jalrator.discount.bean;

public class ScoreListBean {
    private int businessType;
    private String score;
    private long updateTime;

    public int getBusinessType() {
        return businessType;
    }

    public String getScore() {
        return score;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
