/*
 * Carries one reply about what was sent to a customer or group: a ContentBean with the target's
 * name and a list of sent recommendations. Each recommendation holds its type, time and title,
 * plus two lists: one of product items and one of customer items. Fields are only read here, so an
 * unset object field reads null and an unset int reads 0.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The recommendations sent to one customer or group (api/Customer/SeeDynamicSendDetail).
 */
public class SeeDynamicSendDetailBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Name of the customer or group the recommendations went to, returned as given; no getter
         * trims or checks it.
         */
        private String targName;
        private List<DynamicRecommendsBean> dynamicRecommends;

        public String getTargName() {
            return targName;
        }

        public List<DynamicRecommendsBean> getDynamicRecommends() {
            return dynamicRecommends;
        }

        public static class DynamicRecommendsBean {

            /**
             * A primitive int, so it stays 0 when the reply gives no value.
             */
            private int recommendType;
            private String createTime;
            private String title;
            /**
             * Product items of this recommendation; this may be null when the reply has none,
             * since nothing here creates the list.
             */
            private List<RecommendItemsBean> recommendItems;
            /**
             * Customers this recommendation reached; like recommendItems it may be null, as the
             * class never makes a list of its own.
             */
            private List<RecommendCustomerItemsBean> recommendCustomerItems;

            public int getRecommendType() {
                return recommendType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public List<RecommendItemsBean> getRecommendItems() {
                return recommendItems;
            }

            public List<RecommendCustomerItemsBean> getRecommendCustomerItems() {
                return recommendCustomerItems;
            }

            public static class RecommendItemsBean {

                private String productId;
                private String productMainPic;
                private String productNumber;
                private String recommendWords;

                public String getProductId() {
                    return productId;
                }

                public String getProductMainPic() {
                    return productMainPic;
                }

                public String getProductNumber() {
                    return productNumber;
                }

                public String getRecommendWords() {
                    return recommendWords;
                }
            }

            /**
             * status 1: the customer is no partner of mine (any more).
             */
            public static class RecommendCustomerItemsBean {

                /**
                 * An int, so a missing value reads 0, which is not the case 1 described above.
                 */
                private int status;
                private String customerId;
                private String customerName;

                public int getStatus() {
                    return status;
                }

                public String getCustomerId() {
                    return customerId;
                }

                public String getCustomerName() {
                    return customerName;
                }
            }
        }
    }
}
