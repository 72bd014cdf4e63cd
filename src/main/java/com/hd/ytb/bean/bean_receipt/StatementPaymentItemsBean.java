/*
 * One payment row of a statement: the payment name, the amount, the account name and the date, all
 * read-only.
 */
package com.hd.ytb.bean.bean_receipt;

public class StatementPaymentItemsBean {
    private String PayName;
    private double Amount;
    private String AccountName;
    private String PayDate;

    public String getPayName() {
        return PayName;
    }

    public double getAmount() {
        return Amount;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getPayDate() {
        return PayDate;
    }
}
