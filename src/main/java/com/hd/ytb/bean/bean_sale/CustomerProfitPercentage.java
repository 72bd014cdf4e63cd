/*
 * Holds the customer ranking by profit. profitSum is the total, and items lists each customer's
 * profit, share and rank change, with sortIndex giving the order. The success fields come from
 * Response, and all nested values are read through getters only, with no setters.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 客户利润占比 (api/SalesOrder/GetCustomerProfitPercentages)
 */
public class CustomerProfitPercentage extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private double profitSum;
        private List<ItemsBean> items;

        public double getProfitSum() {
            return profitSum;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Kept as received. Nothing here sorts items by this index, so any caller relying on
             * that order must apply it.
             */
            private int sortIndex;
            private String customerId;
            private String customerName;
            private double profit;
            private double profitPercentages; // 占比, a fraction
            private int profitRanking; // 排名变化: positive up, negative down, 0 unchanged

            public int getSortIndex() {
                return sortIndex;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public double getProfit() {
                return profit;
            }

            public double getProfitPercentages() {
                return profitPercentages;
            }

            public int getProfitRanking() {
                return profitRanking;
            }
        }
    }
}
