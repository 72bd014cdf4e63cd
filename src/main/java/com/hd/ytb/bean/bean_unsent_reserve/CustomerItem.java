/*
 * Holds one customer's row of the unsent or reserve summary: the customer's id and name, a count,
 * an amount, the count's share and a position index, read through getters only.
 */
package com.hd.ytb.bean.bean_unsent_reserve;

/**
 * One customer of the unsent or reserve summary.
 */
public class CustomerItem {

    private int sortIndex;
    private String customerId;
    private String customerName;
    private int count;
    private double amount;
    private double countPercentages; // 占比, a fraction

    public int getSortIndex() {
        return sortIndex;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public double getCountPercentages() {
        return countPercentages;
    }
}
