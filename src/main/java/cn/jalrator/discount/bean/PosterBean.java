/*
 * Describes one poster: an image, an int type, a target URL, share link, image, title and text,
 * and an int stopTime. It is Serializable so it can travel in an Intent or a Bundle, and every
 * field is a String or an int, which serialize as they are.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class PosterBean implements Serializable {
    private String img;
    private int type;
    private String url;
    private String shareUrl;
    private String shareImgUrl;
    private String shareTitle;
    private String shareContent;
    private int stopTime;

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public int getStopTime() {
        return stopTime;
    }
}
