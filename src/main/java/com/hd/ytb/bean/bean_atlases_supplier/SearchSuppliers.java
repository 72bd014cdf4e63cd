/*
 * Holds a page of AtlasesSupplierSearchBean items, read through getItems.
 */
package com.hd.ytb.bean.bean_atlases_supplier;

import java.util.List;

public class SearchSuppliers {
    private List<AtlasesSupplierSearchBean> items;

    public List<AtlasesSupplierSearchBean> getItems() {
        return items;
    }
}
