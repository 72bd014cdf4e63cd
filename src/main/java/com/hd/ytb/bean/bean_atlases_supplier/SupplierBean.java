/*
 * Mutable supplier header with a name, logo path, favorite count and favorite flag. These are the
 * same four values as the supplier part of ScreeningOfProducts, but here each has a setter.
 */
package com.hd.ytb.bean.bean_atlases_supplier;

public class SupplierBean {
    private String supplierName;
    private String logoPath;
    /**
     * An int that defaults to 0.
     */
    private int favoriteCount;
    /**
     * Defaults to false. It is read by isFavorite() and written by setIsFavorite().
     */
    private boolean isFavorite;

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
