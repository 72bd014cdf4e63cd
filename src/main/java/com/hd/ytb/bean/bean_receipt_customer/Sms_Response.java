/*
 * Reply to an SMS request whose content carries FailedMessage, a string read as given that may be
 * null.
 */
package com.hd.ytb.bean.bean_receipt_customer;

import com.hd.ytb.bean.bean_base.Response;

public class Sms_Response extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String FailedMessage;

        public String getFailedMessage() {
            return FailedMessage;
        }
    }
}
