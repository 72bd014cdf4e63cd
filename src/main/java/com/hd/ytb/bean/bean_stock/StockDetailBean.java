/*
 * Holds one product's stock spread: an overall total, a distribution across all stores, one
 * distribution per store and an optional not-in-storage distribution, each with colour and size
 * items; store distributions sort by their stock through compareTo.
 */
package com.hd.ytb.bean.bean_stock;

import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;

import java.util.List;

/**
 * 单款库存分布 (api/Inventory/GetDistribution), the content of a BaseRequestBean.
 */
public class StockDetailBean {

    private String productNumber;
    private int total; // 总库存量
    private StoreDistributions distribution; // 全部门店
    private List<StoreDistributions> storeDistributions; // 各门店
    private StoreDistributions notInStorageDistribution; // 未入库, sent when isFlag is true

    public String getProductNumber() {
        return productNumber;
    }

    public int getTotal() {
        return total;
    }

    public StoreDistributions getDistribution() {
        return distribution;
    }

    public List<StoreDistributions> getStoreDistributions() {
        return storeDistributions;
    }

    public StoreDistributions getNotInStorageDistribution() {
        return notInStorageDistribution;
    }

    /**
     * Natural order is stock (subTotal) descending, so the largest stores take the chart slices.
     */
    public static class StoreDistributions implements Comparable<StoreDistributions> {
        private int sortIndex;
        private String storeName;
        private double percentage; // 占比, a fraction
        /**
         * Stock held by this store, the value compareTo orders by.
         */
        private int subTotal;
        private List<ColorAndSizeSubItem> colorAndSizeSubItem;

        public int getSortIndex() {
            return sortIndex;
        }

        public String getStoreName() {
            return storeName;
        }

        public double getPercentage() {
            return percentage;
        }

        public int getSubTotal() {
            return subTotal;
        }

        public List<ColorAndSizeSubItem> getColorAndSizeSubItem() {
            return colorAndSizeSubItem;
        }

        @Override
        public int compareTo(StoreDistributions another) {
            // Arguments are swapped for descending order: a store with subTotal 30 compares ahead
            // of one with 12, so sorting by natural order puts the largest stores first.
            return Integer.compare(another.subTotal, subTotal);
        }
    }
}
