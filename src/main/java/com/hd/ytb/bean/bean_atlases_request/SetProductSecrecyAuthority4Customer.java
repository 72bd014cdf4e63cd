/*
 * Write-only form that ties a customer id and a product id to a SetProductSecrecyAuthorityState
 * value.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class SetProductSecrecyAuthority4Customer {
    private String customerId;
    private String productId;
    /**
     * Stays null until setState is called.
     */
    private SetProductSecrecyAuthorityState state;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setState(SetProductSecrecyAuthorityState state) {
        this.state = state;
    }
}
