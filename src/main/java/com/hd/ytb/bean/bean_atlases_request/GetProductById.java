/*
 * Write-only request form pairing a product id with a Paging object.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_base.Paging;

public class GetProductById {
    private String productId;
    /**
     * Stays null if setPaging is never called, because nothing initializes it.
     */
    private Paging paging;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
