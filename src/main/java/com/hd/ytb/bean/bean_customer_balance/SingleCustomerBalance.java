/*
 * Reply for one customer's credit data: the Response envelope plus a name, a credit limit, an
 * over-limit flag and a balance.
 */
package com.hd.ytb.bean.bean_customer_balance;

import com.hd.ytb.bean.bean_base.Response;

/**
 * 单个客户的信用额度与余额 (api/FinanceReport/GetCustemerBalance)
 */
public class SingleCustomerBalance extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String name;
        /**
         * creditLimit and balance are doubles with no check between them here.
         */
        private double creditLimit;
        /**
         * Stored as an int, so test it with != 0 rather than == 1. A value of 2 also counts as
         * over the limit.
         */
        private int isOverLimit; // 0 not over the limit, otherwise over it
        private double balance;

        public String getName() {
            return name;
        }

        public double getCreditLimit() {
            return creditLimit;
        }

        public int getIsOverLimit() {
            return isOverLimit;
        }

        public double getBalance() {
            return balance;
        }
    }
}
