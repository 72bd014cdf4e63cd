/*
 * Holds the product ranking by profit. profitSum is the total, and items lists each product's id,
 * style number, profit, share and rank change, with sortIndex giving the order. The success fields
 * come from Response, and no setters exist anywhere below content.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 货品利润占比 (api/SalesOrder/GetProductProfitPercentages)
 */
public class ProductProfitPercentage extends Response {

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
             * Kept as received. The items are not sorted here, so any caller relying on sortIndex
             * order has to sort the list.
             */
            private int sortIndex;
            private String productId;
            private String productNumber;
            private double profit;
            private double profitPercentages; // 占比, a fraction
            private int profitRanking; // 排名变化: positive up, negative down, 0 unchanged

            public int getSortIndex() {
                return sortIndex;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductNumber() {
                return productNumber;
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
