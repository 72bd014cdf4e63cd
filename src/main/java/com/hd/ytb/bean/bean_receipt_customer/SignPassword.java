/*
 * Reply carrying a single string, SignPassword, inside content; the class only reads it and keeps
 * no other state.
 */
package com.hd.ytb.bean.bean_receipt_customer;

import com.hd.ytb.bean.bean_base.Response;

public class SignPassword extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String SignPassword;

        public String getSignPassword() {
            return SignPassword;
        }
    }
}
