/*
 * Holds three double amounts, income, host cash and bargain income, in a Serializable holder; each
 * reads 0.0 until set, and no total across them is computed here.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

public class PartnerIncomeInfo implements Serializable {
	private double income;
	private double hostCash;
	private double bargainIncome;

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public double getHostCash() {
		return hostCash;
	}

	public void setHostCash(double hostCash) {
		this.hostCash = hostCash;
	}

	public double getBargainIncome() {
		return bargainIncome;
	}

	public void setBargainIncome(double bargainIncome) {
		this.bargainIncome = bargainIncome;
	}
}
