/*
 * Content of the income and expense summary reply. It holds a total and a list of group items,
 * each with a sort index, id, name, subtotal and share. Items can be sorted directly, because
 * their natural order puts the biggest subtotal first.
 */
package com.hd.ytb.bean.bean_income_expenses;

import java.util.List;

/**
 * 收支汇总 (api/FinanceReport/GetEmpPaymentSummary), the content of a BaseRequestBean.
 */
public class EmpPaymentSummaryBean {

    private double total;
    /**
     * Null when nothing filled it, so callers must check it before reading items.
     */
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
     * One customer, category or account. Natural order is subtotal descending, so the largest
     * groups take the chart slices.
     */
    public static class PaymentGroupItem implements Comparable<PaymentGroupItem> {
        private int sortIndex;
        private String groupId;
        private String groupName;
        private double subtotal;
        private double percent; // 占比, a fraction

        public int getSortIndex() {
            return sortIndex;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public double getPercent() {
            return percent;
        }

        @Override
        public int compareTo(PaymentGroupItem another) {
            // The arguments are swapped to give descending order. For an item with 50 compared to
            // one with 80, Double.compare(80, 50) is positive, so the 80 item sorts first.
            // Double.compare also orders NaN consistently, which subtraction would not.
            return Double.compare(another.subtotal, subtotal);
        }
    }
}
