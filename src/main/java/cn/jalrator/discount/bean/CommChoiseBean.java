/*
 * An immutable pair of a title and an object string, both set once through the constructor.
 */
package cn.jalrator.discount.bean;

public class CommChoiseBean {
    private String title;
    private String object;

    public CommChoiseBean(String title, String object) {
        this.title = title;
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public String getObject() {
        return object;
    }
}
