/*
 * Collects the relative API paths of the pre-sale order endpoints, grouped into unsent
 * (incomplete) statistics, reservation statistics, and per-product stock and sale counts. Each one
 * is passed as the access argument and appended to the base URL.
 */
package com.hd.ytb.request;

public class UnsentReserveManage {

    /**
     * 未发统计请求地址
     */
    public static final String GET_UNSENT_CUSTOMER = "api/PreSaleOrder/GetCustomerIncomplete";
    public static final String GET_UNSENT_STYLE = "api/PreSaleOrder/GetProductIncomplete";
    public static final String GET_SINGLE_UNSENT = "api/PreSaleOrder/GetProductIncompleteCount";
    public static final String GET_CUSTOMER_UNSENT = "api/PreSaleOrder/GetCustomerIncompleteCount";

    /**
     * 预约统计请求地址
     */
    public static final String GET_RESERVE_CUSTOMER = "api/PreSaleOrder/GetCustomerPreOrder";
    public static final String GET_RESERVE_STYLE = "api/PreSaleOrder/GetProductPreOrder";
    public static final String GET_SINGLE_RESERVE = "api/PreSaleOrder/GetProductPreSaleOrderCount";
    public static final String GET_CUSTOMER_RESERVE = "api/PreSaleOrder/GetCustomerPreSaleOrderCount";
    /**
     * The stock and sale paths below use the same PreSaleOrder controller as the reservation paths
     * above.
     */
    public static final String GET_SINGLE_STOCK = "api/PreSaleOrder/GetProductInventoryCount";

    public static final String GET_SINGLE_SALE = "api/PreSaleOrder/GetProductSaleOrderCount";
    public static final String GET_CUSTOMER_SALE = "api/PreSaleOrder/GetCustomerPurchaseCount";

}
