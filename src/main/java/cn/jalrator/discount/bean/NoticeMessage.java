/*
 * Holds one notice's title, long addTime, id and image; being Serializable, it can be handed on
 * whole.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class NoticeMessage implements Serializable {
    private String title;
    private long addTime;
    private String id;
    private String img;

    public String getTitle() {
        return title;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }
}
