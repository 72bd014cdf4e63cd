/*
 * Holds the customer ranking by purchase amount. amountSum is the total, and items lists each
 * customer's amount, share and rank change, with sortIndex giving the order. The success fields
 * come from Response, and everything below content is read-only through getters.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 客户采购额占比 (api/SalesOrder/GetCustomerAmountPercentages)
 */
public class CustomerAmountPercentage extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private double amountSum;
        private List<ItemsBean> items;

        public double getAmountSum() {
            return amountSum;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Kept exactly as received. This class never sorts items, so a caller that needs them
             * in sortIndex order must order them itself.
             */
            private int sortIndex;
            private String customerId;
            private String customerName;
            private double amount;
            private double amountPercentages; // 占比, a fraction
            private int amountRanking; // 排名变化: positive up, negative down, 0 unchanged

            public int getSortIndex() {
                return sortIndex;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public double getAmount() {
                return amount;
            }

            public double getAmountPercentages() {
                return amountPercentages;
            }

            public int getAmountRanking() {
                return amountRanking;
            }
        }
    }
}
