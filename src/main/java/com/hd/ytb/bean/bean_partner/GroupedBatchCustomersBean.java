/*
 * Wraps one list of BatchCustomerInfo. The getter returns the stored reference, which is null
 * until setCustomers is called.
 */
package com.hd.ytb.bean.bean_partner;

import java.util.List;

public class GroupedBatchCustomersBean {
    private List<BatchCustomerInfo> customers;

    public List<BatchCustomerInfo> getCustomers() {
        return customers;
    }

    public void setCustomers(List<BatchCustomerInfo> customers) {
        this.customers = customers;
    }
}
