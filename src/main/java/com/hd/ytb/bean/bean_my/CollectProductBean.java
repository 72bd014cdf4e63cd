/*
 * One favorite product row with its id, item number, recommendation text, picture, supplier and
 * city. It has no Response wrapper, so a list of these is the payload itself.
 */
package com.hd.ytb.bean.bean_my;

/**
 * A product in my collection (api/Products/GetFavoriteProducts).
 */
public class CollectProductBean {

    private String productId;
    /**
     * The product number as text, so leading zeros or letters are kept.
     */
    private String number;
    private String recommendWords;
    private String picPath;
    private String supplierName;
    private String city;

    public String getProductId() {
        return productId;
    }

    public String getNumber() {
        return number;
    }

    public String getRecommendWords() {
        return recommendWords;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getCity() {
        return city;
    }
}
