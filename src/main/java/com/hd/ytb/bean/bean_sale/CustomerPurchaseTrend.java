/*
 * Holds a customer's purchase trend as a list of periods, each with start and end date strings, a
 * count and an amount. Only ItemsBean is Serializable, so a single item can go into an Intent
 * extra while the outer classes cannot.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 客户采购趋势 (api/SalesOrder/GetCustomerPurchaseTrend): one item per day, week or month.
 * An item is passed to BuyInfoActivity as an Intent extra.
 */
public class CustomerPurchaseTrend extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * All its fields are String, int or double, which Java serialization handles directly. A
         * new field of a non-serializable type would make writing the Intent extra fail.
         */
        public static class ItemsBean implements Serializable {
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
