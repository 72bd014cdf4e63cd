/*
 * Wraps a products list of SearchBean results; the list is null until set.
 */
package com.hd.ytb.bean.bean_search;

import java.util.List;

public class SearchProducts {

    private List<SearchBean> products;

    public List<SearchBean> getProducts() {
        return products;
    }

    public void setProducts(List<SearchBean> products) {
        this.products = products;
    }
}
