/*
 * Holds one customer's purchases for the reported day: a total count and amount, plus one Detail
 * per style number with its unit price, quantity and subtotal.
 */
package com.hd.ytb.bean.bean_report;

import java.util.List;

/**
 * 日报单个客户的采购明细 (api/BusinessProfile/GetCustomerReport), the content of a
 * BaseRequestBean.
 */
public class CustomerReport {

    private int totalCount;
    private double totalAmount;
    private List<Detail> details;

    public int getTotalCount() {
        return totalCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * Replaces the detail list without recomputing totalCount or totalAmount, so those keep
     * describing the list as received.
     */
    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public static class Detail {
        private String number; // 款号
        private double unitPrice;
        private int count;
        /**
         * Taken as received; nothing here checks that it equals unitPrice times count.
         */
        private double subtotal;

        public String getNumber() {
            return number;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public int getCount() {
            return count;
        }

        public double getSubtotal() {
            return subtotal;
        }
    }
}
