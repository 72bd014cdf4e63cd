/*
 * Content of the income and expense detail reply. It holds a total and a list of single payments,
 * each with a date string, a type name and an amount.
 */
package com.hd.ytb.bean.bean_income_expenses;

import java.util.List;

/**
 * 收支明细 (api/FinanceReport/GetEmpPaymentSummaryDetail), the content of a BaseRequestBean.
 */
public class EmpPaymentSummaryDetailBean {

    private double total;
    private BalancePayments balancePayments;

    public double getTotal() {
        return total;
    }

    public BalancePayments getBalancePayments() {
        return balancePayments;
    }

    public static class BalancePayments {
        private List<PaymentGroupItem> items;

        public List<PaymentGroupItem> getItems() {
            return items;
        }
    }

    /**
     * This is not Comparable, unlike the summary's PaymentGroupItem, so sorting a list of it needs
     * an explicit Comparator.
     */
    public static class PaymentGroupItem {
        private String payDate; // yyyy-MM-dd hh:mm:ss
        private String paymentTypeName;
        /**
         * A double, and no currency is recorded here.
         */
        private double amount;

        public String getPayDate() {
            return payDate;
        }

        public String getPaymentTypeName() {
            return paymentTypeName;
        }

        public double getAmount() {
            return amount;
        }
    }
}
