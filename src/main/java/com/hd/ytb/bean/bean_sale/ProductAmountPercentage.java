/*
 * Holds the product ranking by sales amount. amountSum is the total, and items lists each
 * product's id, style number, amount, share and rank change, with sortIndex giving the order. The
 * success fields come from Response, and every nested value is readable only through getters.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 货品销售额占比 (api/SalesOrder/GetProductAmountPercentages)
 */
public class ProductAmountPercentage extends Response {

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
             * Kept as received. The list is not sorted by this class, so a caller needing
             * sortIndex order must sort the items itself.
             */
            private int sortIndex;
            private String productId;
            private String productNumber;
            private double amount;
            private double amountPercentages; // 占比, a fraction
            private int amountRanking; // 排名变化: positive up, negative down, 0 unchanged

            public int getSortIndex() {
                return sortIndex;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductNumber() {
                return productNumber;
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
