/*
 * Holds a customer's statement for a period: four amounts, a piece count and two lists, order rows
 * and payment rows, each a bean in its own file. All fields are read-only here.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * A customer's account for a period (GetStatement): balances, orders and payments.
 */
public class Statement extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * The four amounts are doubles taken as sent; this class computes none of them from the
         * others.
         */
        private double BeginAmount;
        private double PayAmount;
        private double OrderAmount;
        private double EndAmount;
        /** Pieces in the period. */
        private int Total;
        /**
         * Null when the reply has no such list, since nothing here creates one; the same holds for
         * PaymentItems.
         */
        private List<StatementOrderItemsBean> OrderItems;
        private List<StatementPaymentItemsBean> PaymentItems;

        public double getBeginAmount() {
            return BeginAmount;
        }

        public double getPayAmount() {
            return PayAmount;
        }

        public double getOrderAmount() {
            return OrderAmount;
        }

        public double getEndAmount() {
            return EndAmount;
        }

        public int getTotal() {
            return Total;
        }

        public List<StatementOrderItemsBean> getOrderItems() {
            return OrderItems;
        }

        public List<StatementPaymentItemsBean> getPaymentItems() {
            return PaymentItems;
        }
    }
}
