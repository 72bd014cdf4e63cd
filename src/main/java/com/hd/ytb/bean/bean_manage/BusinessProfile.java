/*
 * Holds one day's business summary figures: sales amount and volume, order count, average customer
 * order price, income, spending, inventory cost and warning count, receivables, customer prepaid
 * balance, customer counts and platform follow counts. Each field is an independent value with a
 * getter and a setter. Nothing is computed here, so related figures must be supplied consistently
 * by whoever fills the object. Money fields are double and counts are int, and all of them default
 * to zero.
 */
package com.hd.ytb.bean.bean_manage;

/**
 * 经营概况
 */

public class BusinessProfile {

	// 当日销售额
	private double daySalesAmount;
	// 当日销量
	private int daySalesVolume;
	// 当日订货单量
	private int dayOrderQuantity;
	// 客单价
	private double averageCustomerOrderPrice;
	// 当日收入
	private double dayIncome;
	// 当日支出
	private double daySpending;
	// 库存成本
	private double inventoryCost;
	// 库存预警
	private int inventoryQuantity;
	// 应收账款
	private double accountsReceivable;
	// 客户预存
	private double customerBalance;
	// 客户数量
	private int customerQuantity;
	// 新增客户
	private int newCustomersCount;
	// 累计平台用户关注数
	private int appTotalAttention;
	// 当日新增成为平台用户客户
	private int newCAttentionCount;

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

	public int getDayOrderQuantity() {
		return dayOrderQuantity;
	}

	public void setDayOrderQuantity(int dayOrderQuantity) {
		this.dayOrderQuantity = dayOrderQuantity;
	}

	/**
	 * Returned exactly as stored and never derived from daySalesAmount and dayOrderQuantity. A
	 * caller that wants them to agree must set it itself, for example 1000.0 over 4 orders gives
	 * 250.0.
	 */
	public double getAverageCustomerOrderPrice() {
		return averageCustomerOrderPrice;
	}

	public void setAverageCustomerOrderPrice(double averageCustomerOrderPrice) {
		this.averageCustomerOrderPrice = averageCustomerOrderPrice;
	}

	/**
	 * Income and spending are stored separately and no net figure is kept. A caller wanting the
	 * net subtracts them, for example 500.0 minus 120.0 gives 380.0.
	 */
	public double getDayIncome() {
		return dayIncome;
	}

	public void setDayIncome(double dayIncome) {
		this.dayIncome = dayIncome;
	}

	public double getDaySpending() {
		return daySpending;
	}

	public void setDaySpending(double daySpending) {
		this.daySpending = daySpending;
	}

	public double getInventoryCost() {
		return inventoryCost;
	}

	public void setInventoryCost(double inventoryCost) {
		this.inventoryCost = inventoryCost;
	}

	/**
	 * Holds the inventory warning count named in the field comment above. It is an int, not a
	 * stock total.
	 */
	public int getInventoryQuantity() {
		return inventoryQuantity;
	}

	public void setInventoryQuantity(int inventoryQuantity) {
		this.inventoryQuantity = inventoryQuantity;
	}

	public double getAccountsReceivable() {
		return accountsReceivable;
	}

	public void setAccountsReceivable(double accountsReceivable) {
		this.accountsReceivable = accountsReceivable;
	}

	public double getCustomerBalance() {
		return customerBalance;
	}

	public void setCustomerBalance(double customerBalance) {
		this.customerBalance = customerBalance;
	}

	public int getCustomerQuantity() {
		return customerQuantity;
	}

	public void setCustomerQuantity(int customerQuantity) {
		this.customerQuantity = customerQuantity;
	}

	public int getNewCustomersCount() {
		return newCustomersCount;
	}

	public void setNewCustomersCount(int newCustomersCount) {
		this.newCustomersCount = newCustomersCount;
	}

	public int getAppTotalAttention() {
		return appTotalAttention;
	}

	public void setAppTotalAttention(int appTotalAttention) {
		this.appTotalAttention = appTotalAttention;
	}

	/**
	 * Today's count, kept separately from the cumulative appTotalAttention. Neither value updates
	 * the other.
	 */
	public int getNewCAttentionCount() {
		return newCAttentionCount;
	}

	public void setNewCAttentionCount(int newCAttentionCount) {
		this.newCAttentionCount = newCAttentionCount;
	}

}
