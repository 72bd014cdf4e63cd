/*
 * Reply carrying one phone number as a string inside content; content and the number may each be
 * null when the reply lacks them.
 */
package com.hd.ytb.bean.bean_receipt_customer;

import com.hd.ytb.bean.bean_base.Response;

public class EmployeePhone extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String PhoneNumber;

        public String getPhoneNumber() {
            return PhoneNumber;
        }
    }
}
