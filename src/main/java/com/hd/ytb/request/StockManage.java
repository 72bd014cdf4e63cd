package com.hd.ytb.request;

/**
 *  库存
 */

public class StockManage {

	/**
	 * 货品总数
	 */
	public static final String GET_INVENTORY = "api/Inventory/GetTotal4Analysis";
	/**
	 * 库存详情
	 */
	public static final String GET_INVENTORY_DETAILS = "api/Inventory/GetDistribution";
	/**
	 * 库存成本额
	 */
	public static final String GET_INVENTORY_COST = "api/Inventory/GetWorth4Analysis";

}
