/*
 * Holds a profit amount as a double, three counts as Strings and a partner ID as an int, each
 * stored and returned unchanged.
 */
package cn.jalrator.discount.bean;

//城市合伙人首页的数据
public class PartnerIndexInfo {

	/**
	 * A double, so an unset profit reads 0.0, whereas the String counts read null.
	 */
	private double myProfit;
	private String myPartnerCount;
	private String myCustomerCount;
	private String myShopCount;
	/**
	 * An int here, while JumpJsonBean keeps partnerID as a String, so moving the value between
	 * them needs String.valueOf or parsing.
	 */
	private int partnerID;

	public int getPartnerID() {
		return partnerID;
	}

	public void setPartnerID(int partnerID) {
		this.partnerID = partnerID;
	}

	public double getMyProfit() {
		return myProfit;
	}
	
	public void setMyProfit(double myProfit) {
		this.myProfit = myProfit;
	}
	
	public String getMyPartnerCount() {
		return myPartnerCount;
	}
	
	public void setMyPartnerCount(String myPartnerCount) {
		this.myPartnerCount = myPartnerCount;
	}
	
	public String getMyCustomerCount() {
		return myCustomerCount;
	}
	
	public void setMyCustomerCount(String myCustomerCount) {
		this.myCustomerCount = myCustomerCount;
	}
	
	public String getMyShopCount() {
		return myShopCount;
	}
	
	public void setMyShopCount(String myShopCount) {
		this.myShopCount = myShopCount;
	}
}
