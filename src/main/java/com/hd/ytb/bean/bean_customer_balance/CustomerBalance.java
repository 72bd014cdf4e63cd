/*
 * Reply for the customer balance summary. It extends Response for state and success and adds a
 * content object holding a total and a list of per-customer items. Each item has a sort index, id,
 * name, balance and share. The nested static types follow the reply's nesting: content, then
 * customerBalances, then items. All levels are read-only.
 */
package com.hd.ytb.bean.bean_customer_balance;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 客户欠款/余款汇总 (api/FinanceReport/GetCustemerBalanceSummary)
 */
public class CustomerBalance extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * A double that nothing here checks against the sum of the items' balances.
         */
        private double total;
        private CustomerBalancesBean customerBalances;

        public double getTotal() {
            return total;
        }

        public CustomerBalancesBean getCustomerBalances() {
            return customerBalances;
        }

        public static class CustomerBalancesBean {
            private List<ItemsBean> items;

            public List<ItemsBean> getItems() {
                return items;
            }

            public static class ItemsBean {
                /**
                 * Stored as given, and this class never sorts the items by it.
                 */
                private int sortIndex;
                private String customerId;
                private String customerName;
                private double balance; // negative: owed
                /**
                 * For example, 0.25 must be multiplied by 100 to show 25%.
                 */
                private double percent; // 占比, a fraction

                public int getSortIndex() {
                    return sortIndex;
                }

                public String getCustomerId() {
                    return customerId;
                }

                public String getCustomerName() {
                    return customerName;
                }

                public double getBalance() {
                    return balance;
                }

                public double getPercent() {
                    return percent;
                }
            }
        }
    }
}
