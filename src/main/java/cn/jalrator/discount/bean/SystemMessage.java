/*
 * Holds one system message: title, content and a long add time.
 */
package cn.jalrator.discount.bean;

public class SystemMessage {
    private String title;
    private long addTime;
    private String content;

    public String getTitle() {
        return title;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }
}
