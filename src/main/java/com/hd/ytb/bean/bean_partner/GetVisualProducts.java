/*
 * Holds the reply that lists the products a customer or group may see. The response carries one
 * ContentBean, which carries a list of ProductsBean, each with an id, a number, a picture and
 * recommendation text. Nothing here sets a field, so every getter returns whatever was filled in
 * when the reply was read.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The secret products that a customer or group may see (GetCustomerVisualProducts,
 * ShowGroupedVisualProducts).
 */
public class GetVisualProducts extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Nothing in this class creates this list, so it is null rather than empty when the reply
         * has none.
         */
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {

            private String productId;
            private String productNumber;
            private String mainPicture;
            private String recommendedWords;

            public String getProductId() {
                return productId;
            }

            public String getProductNumber() {
                return productNumber;
            }

            public String getMainPicture() {
                return mainPicture;
            }

            public String getRecommendedWords() {
                return recommendedWords;
            }
        }
    }
}
