/*
 * Holds the reply to the stock-cost share request: a content object with the total cost and one
 * item per product with its cost and share, the items ordering themselves by cost through
 * compareTo.
 */
package com.hd.ytb.bean.bean_stock;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 库存成本占比 (api/Inventory/GetWorth4Analysis)
 */
public class GetWorth4Analysis extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private double worths; // 总库存成本
        private List<InventoryItemsBean> inventoryItems;

        public double getWorths() {
            return worths;
        }

        public List<InventoryItemsBean> getInventoryItems() {
            return inventoryItems;
        }

        /**
         * Natural order is worth descending, the order the list shows by default.
         */
        public static class InventoryItemsBean implements Comparable<InventoryItemsBean> {
            private int sortIndex;
            private String productNumber;
            private double worth;
            private double percentage; // 占比, a fraction

            public int getSortIndex() {
                return sortIndex;
            }

            public String getProductNumber() {
                return productNumber;
            }

            public double getWorth() {
                return worth;
            }

            public double getPercentage() {
                return percentage;
            }

            @Override
            public int compareTo(InventoryItemsBean another) {
                // Swapped arguments give descending order, so worths 120.5 and 80 sort 120.5
                // first; Double.compare ranks NaN above every number, so an item whose worth is
                // NaN sorts ahead of the rest.
                return Double.compare(another.worth, worth);
            }
        }
    }
}
