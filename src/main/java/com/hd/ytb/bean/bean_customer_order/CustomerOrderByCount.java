/*
 * Reply for the order-count analysis. It holds a list of periods, each with a start date, end date
 * and order count, plus a prompt text and an average.
 */
package com.hd.ytb.bean.bean_customer_order;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 客单量分析 (api/BusinessProfile/AnalyseCustomerOrderByCount)
 */
public class CustomerOrderByCount extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<AnalysisBean> analysis;
        private String totalPrompt;
        /**
         * A float, unlike the double average in CustomerOrderByPrice.
         */
        private float avgTotal;

        public List<AnalysisBean> getAnalysis() {
            return analysis;
        }

        public String getTotalPrompt() {
            return totalPrompt;
        }

        public float getAvgTotal() {
            return avgTotal;
        }

        public static class AnalysisBean {
            /**
             * Both dates are strings, and no format is parsed here.
             */
            private String startDate;
            private String endDate;
            /**
             * An int, so it is 0 for a period that was never filled.
             */
            private int orderCount;

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getOrderCount() {
                return orderCount;
            }
        }
    }
}
