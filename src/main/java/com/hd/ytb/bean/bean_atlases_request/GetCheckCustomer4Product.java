/*
 * Holds a list of Customer objects with a getter only and no setter.
 */
package com.hd.ytb.bean.bean_atlases_request;

import java.util.List;

public class GetCheckCustomer4Product {
    private List<Customer> customers;

    public List<Customer> getCustomers() {
        return customers;
    }
}
