/*
 * Holds the per-customer unsent summary: a count sum plus one CustomerItem per customer, the same
 * shape as ReserveCustomerBean.
 */
package com.hd.ytb.bean.bean_unsent_reserve;

import java.util.List;

/**
 * 未发汇总按客户 (api/PreSaleOrder/GetCustomerIncomplete)
 */
public class UnsentCustomerBean {

    private int countSum;
    private List<CustomerItem> items;

    public int getCountSum() {
        return countSum;
    }

    public List<CustomerItem> getItems() {
        return items;
    }
}
