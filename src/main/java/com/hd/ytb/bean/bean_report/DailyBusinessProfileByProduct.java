/*
 * Holds the daily report grouped by style number: whole-store totals for sales amount and volume,
 * and one page of Product rows wrapped in PagedItems. Each row carries a product id and a style
 * number as separate fields, plus that product's amount and volume.
 */
package com.hd.ytb.bean.bean_report;

import java.util.List;

/**
 * 日报按款号 (api/BusinessProfile/GetReportsByProduct), the content of a BaseRequestBean.
 */
public class DailyBusinessProfileByProduct {

    private double salesAmountTotal; // 全店销售额
    private int salesVolumeTotal; // 全店销售量
    private PagedItems pagedItems;

    public double getSalesAmountTotal() {
        return salesAmountTotal;
    }

    public int getSalesVolumeTotal() {
        return salesVolumeTotal;
    }

    public PagedItems getPagedItems() {
        return pagedItems;
    }

    /**
     * Wraps the row list in an object, so callers go through getPagedItems().getItems(). Neither
     * step has a default here, so either can return null when its part is absent.
     */
    public static class PagedItems {
        private List<Product> items;

        public List<Product> getItems() {
            return items;
        }
    }

    public static class Product {
        private String productId;
        private String number; // 款号
        private double salesAmount;
        private int salesVolume;

        public String getProductId() {
            return productId;
        }

        public String getNumber() {
            return number;
        }

        public double getSalesAmount() {
            return salesAmount;
        }

        public int getSalesVolume() {
            return salesVolume;
        }
    }
}
