/*
 * Holds one supplier's recommendations to me as a Response subclass. Content holds a list of
 * recommendations, and each one has a type, time, title, presenter id and its own list of product
 * items, so a screen walks two nested lists.
 */
package com.hd.ytb.bean.bean_offline_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The recommendations that one supplier sent me (api/Supplier/GetDynamicReceptionDetails).
 */
public class GetDynamicReceptionDetailsBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null when absent; each entry in turn may have a null item list.
         */
        private List<DynamicRecommendsBean> dynamicRecommends;

        public List<DynamicRecommendsBean> getDynamicRecommends() {
            return dynamicRecommends;
        }

        /**
         * recommendType is a DynamicReceptionTypes value; presenterOrgnaizationId is the server's
         * key.
         */
        public static class DynamicRecommendsBean {

            /**
             * Reads 0 when unset, so 0 should be treated as a type value or as "none".
             */
            private int recommendType;
            /**
             * Kept as the server's text and not parsed here.
             */
            private String createTime;
            private String title;
            private String presenterOrgnaizationId;
            /**
             * Products in this one recommendation; check it for null before iterating.
             */
            private List<RecommendItemsBean> recommendItems;

            public int getRecommendType() {
                return recommendType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public String getPresenterOrgnaizationId() {
                return presenterOrgnaizationId;
            }

            public List<RecommendItemsBean> getRecommendItems() {
                return recommendItems;
            }

            /**
             * One recommended product with its id, main picture, number and recommendation words.
             */
            public static class RecommendItemsBean {

                private String productId;
                private String productMainPic;
                private String productNumber;
                /**
                 * Per-product text, separate from the recommendation's title.
                 */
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
        }
    }
}
