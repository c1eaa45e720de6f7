/*
 * Callback receiving a group specification name and the chosen SpecValueListBean value.
 */
package cn.jalrator.discount.myinterface;

import cn.jalrator.discount.bean.SpecValueListBean;

/**
 *<p>Discription:[  growParentAdapter 中的 IItemViewOnClickListener 监听]</p>
 */
public interface OnSelectedListener {
    void onSelected(String groupSpeName, SpecValueListBean specValue);
}
