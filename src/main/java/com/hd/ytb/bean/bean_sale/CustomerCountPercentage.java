/*
 * Holds the customer ranking by purchase quantity. countSum is the total count, and items lists
 * each customer's count, share and rank change, with sortIndex giving the order. The success
 * fields come from Response, and all values below content are exposed through getters only.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 客户采购量占比 (api/SalesOrder/GetCustomerCountPercentages)
 */
public class CustomerCountPercentage extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int countSum;
        private List<ItemsBean> items;

        public int getCountSum() {
            return countSum;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Stored as received. The items list is not ordered by this class, so callers that
             * need sortIndex order must sort it themselves.
             */
            private int sortIndex;
            private String customerId;
            private String customerName;
            private int count;
            private double countPercentages; // 占比, a fraction
            private int countRanking; // 排名变化: positive up, negative down, 0 unchanged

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

            public double getCountPercentages() {
                return countPercentages;
            }

            public int getCountRanking() {
                return countRanking;
            }
        }
    }
}
