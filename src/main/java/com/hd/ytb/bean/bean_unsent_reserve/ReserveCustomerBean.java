/*
 * Holds the per-customer reserve summary: a count sum plus one CustomerItem per customer.
 */
package com.hd.ytb.bean.bean_unsent_reserve;

import java.util.List;

/**
 * 预订汇总按客户 (api/PreSaleOrder/GetCustomerPreOrder)
 */
public class ReserveCustomerBean {

    private int countSum;
    private List<CustomerItem> items;

    public int getCountSum() {
        return countSum;
    }

    public List<CustomerItem> getItems() {
        return items;
    }
}
