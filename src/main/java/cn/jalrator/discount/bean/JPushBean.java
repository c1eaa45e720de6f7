/*
 * Holds an int type, an actionId and a url, plus the same four share fields as BannerBean; it does
 * not extend BannerBean, so the two can't be handled as one type.
 */
package cn.jalrator.discount.bean;

public class JPushBean {
    private int type;
    private String actionId;
    private String url;
    private String shareUrl;
    private String shareImgUrl;
    private String shareTitle;
    private String shareContent;

    public int getType() {
        return type;
    }

    public String getActionId() {
        return actionId;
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
}
