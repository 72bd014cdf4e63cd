/*
 * Wraps the list of recommended product items in one products field, which is null until set.
 */
package com.hd.ytb.bean.bean_publish;

import java.util.List;

public class GetProducts2RecommendResult {

    private List<GetProducts2RecommendResultItem> products;

    public List<GetProducts2RecommendResultItem> getProducts() {
        return products;
    }

    public void setProducts(List<GetProducts2RecommendResultItem> products) {
        this.products = products;
    }

}
