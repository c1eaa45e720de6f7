/*
 * Callback receiving the clicked GoodsClassify; ShopMalllClassfiyLoader calls it from its grid
 * item clicks.
 */
package cn.jalrator.discount.myinterface;

import cn.jalrator.discount.bean.GoodsClassify;

/**
 * <p>Discription:[ ScopMallClassfyFragment banner点击事件监听器]</p>
 */
public interface ShopMallClassfiyOnListener {
    void onclik(GoodsClassify goodsClassify);
}
