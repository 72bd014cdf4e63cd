/*
 * Write-only request form carrying a product id and a group id.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class GetCustomerById {
    private String productId;
    /**
     * Stays 0 if setGroupId is never called.
     */
    private int groupId;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
