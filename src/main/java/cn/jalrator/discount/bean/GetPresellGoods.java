/*
 * Holds a shop name with two lists, winning entries and presale goods, and exposes them through
 * plain getters and setters that store and return the references as given; toString prints all
 * three fields for logging.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class GetPresellGoods{
	private String shopname;

	private List<WinningBean> winning;

	/**
	 * Not set by the constructor, so it stays null until setPresellGoods assigns a list.
	 */
	private List<PreSaleGoods> presellGoods;

	/**
	 * Fills only the name and the winning list, leaving presellGoods null.
	 */
	public GetPresellGoods(String shopname, List<WinningBean> winning) {
		this.shopname = shopname;
		this.winning = winning;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public List<WinningBean> getWinning() {
		return winning;
	}

	public void setWinning(List<WinningBean> winning) {
		this.winning = winning;
	}

	public List<PreSaleGoods> getPresellGoods() {
		return presellGoods;
	}

	public void setPresellGoods(List<PreSaleGoods> presellGoods) {
		this.presellGoods = presellGoods;
	}

	@Override
	public String toString() {
		return "GetPresellGoods{" +
				"shopname='" + shopname + '\'' +
				", winning=" + winning +
				", presellGoods=" + presellGoods +
				'}';
	}
}
