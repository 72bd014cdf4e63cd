/*
 * A Serializable request item that pairs one customer id with a state flag. It exposes setters
 * only.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;

public class AddBeanCustomer implements Serializable {
    private String customerId;
    /** 0 adds the customer, 1 removes it. */
    private int state;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
