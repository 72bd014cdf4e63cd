/*
 * Holds the customers that can be picked one by one as message recipients, as a flat SmsCustomer
 * list. SmsCustomerResponse carries the same type grouped instead.
 */
package com.hd.ytb.bean.bean_sms;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 短信单独收件客户 (api/Messages/GetCustomerContacts)
 */
public class SelectSmsCustomerResponse extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SmsCustomer> customers;

        public List<SmsCustomer> getCustomers() {
            return customers;
        }
    }
}
