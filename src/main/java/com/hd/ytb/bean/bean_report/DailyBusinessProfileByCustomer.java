/*
 * Holds the daily report grouped by customer: whole-store totals for sales amount and volume, and
 * one page of Customer rows wrapped in PagedItems. Each row carries the customer's id and name and
 * that customer's own amount and volume.
 */
package com.hd.ytb.bean.bean_report;

import java.util.List;

/**
 * 日报按客户 (api/BusinessProfile/GetReportsByCustomer), the content of a BaseRequestBean.
 */
public class DailyBusinessProfileByCustomer {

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
     * Wraps the row list in an object, so callers reach the rows through
     * getPagedItems().getItems(). Either step returns null if that part was never filled, and no
     * default is created here.
     */
    public static class PagedItems {
        private List<Customer> items;

        public List<Customer> getItems() {
            return items;
        }
    }

    public static class Customer {
        private String customerId;
        private String customerName;
        private double salesAmount;
        private int salesVolume;

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public double getSalesAmount() {
            return salesAmount;
        }

        public int getSalesVolume() {
            return salesVolume;
        }
    }
}
