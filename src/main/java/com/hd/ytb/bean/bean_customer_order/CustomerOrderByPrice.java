/*
 * Reply for the unit-price analysis. It holds a list of periods, each with a start date, end date
 * and average unit price, plus a prompt text and an overall average.
 */
package com.hd.ytb.bean.bean_customer_order;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 客单价分析 (api/BusinessProfile/AnalyseCustomerOrderByPrice)
 */
public class CustomerOrderByPrice extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<AnalysisBean> analysis;
        private String totalPrompt;
        /**
         * Keep this name as avgUnitPrict if the object is filled by field-name JSON mapping. A
         * renamed field would stay at 0.0.
         */
        private double avgUnitPrict;

        public List<AnalysisBean> getAnalysis() {
            return analysis;
        }

        public String getTotalPrompt() {
            return totalPrompt;
        }

        public double getAvgUnitPrict() {
            return avgUnitPrict;
        }

        public static class AnalysisBean {
            private String startDate;
            private String endDate;
            /**
             * The same naming rule applies here. Each period's average is a double, and the
             * periods are stored in the order given.
             */
            private double averageUnitPrict;

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public double getAverageUnitPrict() {
                return averageUnitPrict;
            }
        }
    }
}
