/*
 * Holds the reply to the stock-quantity share request: a content object with the overall stock
 * total and one item per product carrying its count and share, the items ordering themselves by
 * count through compareTo.
 */
package com.hd.ytb.bean.bean_stock;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 库存量占比 (api/Inventory/GetTotal4Analysis)
 */
public class GetTotal4Analysis extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int total; // 总库存量
        private List<InventoryItemsBean> inventoryItems;

        public int getTotal() {
            return total;
        }

        public List<InventoryItemsBean> getInventoryItems() {
            return inventoryItems;
        }

        /**
         * Natural order is count descending, the order the list shows by default.
         */
        public static class InventoryItemsBean implements Comparable<InventoryItemsBean> {
            private int sortIndex;
            private String productId;
            private String productNumber;
            private int count;
            private double percentage; // 占比, a fraction

            public int getSortIndex() {
                return sortIndex;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductNumber() {
                return productNumber;
            }

            public int getCount() {
                return count;
            }

            public double getPercentage() {
                return percentage;
            }

            @Override
            public int compareTo(InventoryItemsBean another) {
                // Passing another first reverses the usual order: when this holds 5 and another
                // holds 9, compare(9, 5) is positive, so the item with 9 sorts ahead;
                // Integer.compare also avoids the overflow that subtracting two counts could hit.
                return Integer.compare(another.count, count);
            }
        }
    }
}
