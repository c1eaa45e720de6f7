/*
 * Holds one shop-list row with image, counts, join time, total money, name and ID, each stored and
 * returned unchanged.
 */
package cn.jalrator.discount.bean;

/**
 * 我的店铺列表
 */
public class MyShopListBean {

	private String imgUrl;
	/**
	 * Counts are Strings, so they carry whatever text was set and need parsing before numeric
	 * comparison; as text, "10" sorts before "9".
	 */
	private String shareCount;
	private String userCount;
	/**
	 * The only primitive field, so it reads 0 until set, while the String fields read null.
	 */
	private long joinTime;
	/**
	 * Money is kept as a String too and returned unchanged.
	 */
	private String totalMoney;
	private String shopName;
	private String shopId;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
