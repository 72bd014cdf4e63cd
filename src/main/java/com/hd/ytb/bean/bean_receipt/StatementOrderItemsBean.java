/*
 * One order row of a statement: its id and number, pieces, amount, other fees, order amount and
 * date. It is Serializable and built only of Strings and primitives, so a row can be serialized
 * whole.
 */
package com.hd.ytb.bean.bean_receipt;

import java.io.Serializable;

public class StatementOrderItemsBean implements Serializable {
    private String OrderId;
    private String OrderNo;
    private int Num;
    private double Amount;
    private double OtherFee;
    /**
     * Stored apart from Amount and OtherFee; this class adds nothing up.
     */
    private double OrderAmount;
    private String OrderDate;

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public int getNum() {
        return Num;
    }

    public double getAmount() {
        return Amount;
    }

    public double getOtherFee() {
        return OtherFee;
    }

    public double getOrderAmount() {
        return OrderAmount;
    }

    public String getOrderDate() {
        return OrderDate;
    }
}
