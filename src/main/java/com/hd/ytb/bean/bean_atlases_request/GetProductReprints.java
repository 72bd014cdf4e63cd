/*
 * Pairs a product id string with one AtlasesFavorites value under reprints; both are plain fields
 * with no validation, so either may be null.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class GetProductReprints {
    private String productId;
    private AtlasesFavorites reprints;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public AtlasesFavorites getReprints() {
        return reprints;
    }

    public void setReprints(AtlasesFavorites reprints) {
        this.reprints = reprints;
    }
}
