/*
 * A read-only reply listing products. Each product has an id, a main picture path, a number and
 * recommend text.
 */
package com.hd.ytb.bean.bean_atlases_request;

import java.util.List;

public class GetAllSecrecyProducts {
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Static, so a Product can be created without an outer GetAllSecrecyProducts. All four of its
     * fields have getters only.
     */
    public static class Product {
        private String id;
        private String mainPicture;
        private String number;
        private String recommendLanguage;

        public String getId() {
            return id;
        }

        public String getMainPicture() {
            return mainPicture;
        }

        public String getNumber() {
            return number;
        }

        public String getRecommendLanguage() {
            return recommendLanguage;
        }
    }
}
