/*
 * Wraps a single list of ShopMallGoodInfo entries that stays null until setGoodsList assigns it.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class GetShopInfoWithShopMall {

	List<ShopMallGoodInfo> goodsList;

	public List<ShopMallGoodInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ShopMallGoodInfo> goodsList) {
		this.goodsList = goodsList;
	}

}
