/*
 * Holds one product's sales trend as a list of periods, each with start and end date strings, a
 * count and an amount. It has the same shape as CustomerPurchaseTrend.ItemsBean but is a distinct
 * type and is not Serializable.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 单款销售趋势 (api/SalesOrder/GetProductSaleTrend): one item per day, week or month.
 */
public class ProductSaleTrend extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * The dates stay as strings; nothing here parses, checks or orders them.
             */
            private String startDate;
            private String endDate;
            private int count;
            private double amount;

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getCount() {
                return count;
            }

            public double getAmount() {
                return amount;
            }
        }
    }
}
