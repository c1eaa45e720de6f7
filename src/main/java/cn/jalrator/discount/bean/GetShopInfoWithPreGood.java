/*
 * Wraps a single list of PreSaleGoods that stays null until setGoodsList assigns it.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class GetShopInfoWithPreGood {

	List<PreSaleGoods> goodsList;

	public List<PreSaleGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<PreSaleGoods> goodsList) {
		this.goodsList = goodsList;
	}
}
