/*
 * Holds one evaluation: a head image and nickname, text in both centent and content, an image, an
 * appended text with its own image and time, and a long addTime.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class GoodsEvaluateInfo implements Serializable {
    private String headUrl;
    private String centent;
    private String nickname;
    private long addTime;
    private String content;
    private String imgUrl;
    /**
     * The append fields are separate from the first ones, so an entry with no append leaves them
     * null and appendTime at 0.
     */
    private String appendImgUrl;
    private String appendContent;
    private long appendTime;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCentent() {
        return centent;
    }

    public String getNickname() {
        return nickname;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAppendImgUrl() {
        return appendImgUrl;
    }

    public String getAppendContent() {
        return appendContent;
    }

    public long getAppendTime() {
        return appendTime;
    }
}
