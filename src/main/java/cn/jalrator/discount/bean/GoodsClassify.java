/*
 * A goods category node that can nest: list and childClassify both hold GoodsClassify, so trees of
 * any depth fit, and MyGoodClassifyPagerAdapter titles its pages from getName().
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsClassify implements Serializable {
    private String id;
    private String name;
    private boolean checked;
    private List<GoodsClassify> list;
    private String typeName;
    private String img;
    private List<GoodsClassify> childClassify;

    public GoodsClassify() {
    }

    /**
     * Sets only name, checked and id, leaving both child lists, typeName and img null.
     */
    public GoodsClassify(String name, boolean checked, String id) {
        this.name = name;
        this.checked = checked;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GoodsClassify> getList() {
        return list;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getImg() {
        return img;
    }

    public List<GoodsClassify> getChildClassify() {
        return childClassify;
    }
}
