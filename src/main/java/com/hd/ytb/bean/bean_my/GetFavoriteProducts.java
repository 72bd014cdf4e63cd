/*
 * Wraps a list of favorite products as CollectProductBean items. The list is null until
 * setFavoriteProducts is called.
 */
package com.hd.ytb.bean.bean_my;

import java.util.List;

public class GetFavoriteProducts {
    private List<CollectProductBean> favoriteProducts;

    public List<CollectProductBean> getFavoriteProducts() {
        return favoriteProducts;
    }

    public void setFavoriteProducts(List<CollectProductBean> favoriteProducts) {
        this.favoriteProducts = favoriteProducts;
    }
}
