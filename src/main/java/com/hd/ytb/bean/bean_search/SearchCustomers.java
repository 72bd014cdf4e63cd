/*
 * Wraps a customers list of SearchBean results; the list is null until set.
 */
package com.hd.ytb.bean.bean_search;

import java.util.List;

public class SearchCustomers {

    private List<SearchBean> customers;

    public List<SearchBean> getCustomers() {
        return customers;
    }

    public void setCustomers(List<SearchBean> customers) {
        this.customers = customers;
    }
}
