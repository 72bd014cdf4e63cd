/*
 * A request body holding a product id and comment text. It has setters only.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class AddProductComment {
    private String productId;
    private String content;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
