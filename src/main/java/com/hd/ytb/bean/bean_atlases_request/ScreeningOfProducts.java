package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;

import java.util.List;

/**
 * A page of products; the supplier fields are filled only for one supplier's shop.
 */
public class ScreeningOfProducts {
    private Products products;
    private String supplierName;
    private String logoPath;
    private int favoriteCount;
    private boolean isFavorite;

    public Products getProducts() {
        return products;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public static class Products {
        /** All matches, not just this page. */
        private int count;
        private List<AtlasesItemBean> items;

        public int getCount() {
            return count;
        }

        public List<AtlasesItemBean> getItems() {
            return items;
        }
    }
}
