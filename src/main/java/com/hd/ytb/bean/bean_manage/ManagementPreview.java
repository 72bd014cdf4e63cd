/*
 * Holds a preview subset of the daily figures also found in BusinessProfile: sales amount, sales
 * volume, income, receivables and inventory warning count. Neither class references the other, so
 * values are copied between them field by field. Each field is a plain value that defaults to
 * zero.
 */
package com.hd.ytb.bean.bean_manage;

/**
 * 经营概览
 */

public class ManagementPreview {
	// 当日销售额
	private double daySalesAmount;
	// 当日销量
	private int daySalesVolume;
	// 当日收入
	private double dayIncome;
	// 应收账款
	private double accountsReceivable;
	// 库存预警
	private int inventoryQuantity;

	public double getDaySalesAmount() {
		return daySalesAmount;
	}

	public void setDaySalesAmount(double daySalesAmount) {
		this.daySalesAmount = daySalesAmount;
	}

	public int getDaySalesVolume() {
		return daySalesVolume;
	}

	public void setDaySalesVolume(int daySalesVolume) {
		this.daySalesVolume = daySalesVolume;
	}

	public double getDayIncome() {
		return dayIncome;
	}

	public void setDayIncome(double dayIncome) {
		this.dayIncome = dayIncome;
	}

	public double getAccountsReceivable() {
		return accountsReceivable;
	}

	public void setAccountsReceivable(double accountsReceivable) {
		this.accountsReceivable = accountsReceivable;
	}

	public int getInventoryQuantity() {
		return inventoryQuantity;
	}

	public void setInventoryQuantity(int inventoryQuantity) {
		this.inventoryQuantity = inventoryQuantity;
	}
}
