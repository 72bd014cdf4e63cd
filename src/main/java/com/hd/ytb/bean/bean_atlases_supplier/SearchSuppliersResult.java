/*
 * Wraps a single SearchSuppliers value under suppliers, null until setSuppliers is called.
 */
package com.hd.ytb.bean.bean_atlases_supplier;

public class SearchSuppliersResult {


    private SearchSuppliers suppliers;

    public SearchSuppliers getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(SearchSuppliers suppliers) {
        this.suppliers = suppliers;
    }

}
