/*
 * Read-only record for one supplier found by a search: its id, name, logo path and favorite count.
 */
package com.hd.ytb.bean.bean_atlases_supplier;

public class AtlasesSupplierSearchBean {
    private String id;
    private String supplierName;
    private String logoPath;
    /**
     * An int that is 0 when it was never filled.
     */
    private int favoriteCount;

    public String getId() {
        return id;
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
}
