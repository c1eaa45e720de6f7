/*
 * Wraps a list of GoodsClassify entries. The field has package access, so code in the same package
 * can read it directly.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class ClassifyInfoList {
    List<GoodsClassify> mClassifys;

    public List<GoodsClassify> getmClassifys() {
        return mClassifys;
    }

    public void setmClassifys(List<GoodsClassify> mClassifys) {
        this.mClassifys = mClassifys;
    }
}
