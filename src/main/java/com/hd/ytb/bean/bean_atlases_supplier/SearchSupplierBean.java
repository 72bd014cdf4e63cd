/*
 * Write-only supplier search form made of a search string and a Paging object.
 */
package com.hd.ytb.bean.bean_atlases_supplier;

import com.hd.ytb.bean.bean_base.Paging;

public class SearchSupplierBean {
    private String searchValue;
    /**
     * Stays null until setPaging is called.
     */
    private Paging paging;

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
