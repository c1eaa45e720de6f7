/*
 * An immutable name and code pair, set in the constructor, standing for one option of a bottom
 * selection list.
 */
package cn.jalrator.discount.bean;

/**
 * BottomMoldView 的一个选项：显示的 name 和选中后交给 onItemSelected 的 code。
 */
public class BottomMoldBean {
    private String name;
    private String code;

    public BottomMoldBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
