/*
 * Reply to signing a received receipt: content holds one int code. content is null if the reply
 * lacks it, so guard it before calling getResCode.
 */
package com.hd.ytb.bean.bean_receipt_customer;

import com.hd.ytb.bean.bean_base.Response;

public class ConfirmReceiptForm extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /** 0 when the receipt was signed. */
        private int ResCode;

        public int getResCode() {
            return ResCode;
        }
    }
}
