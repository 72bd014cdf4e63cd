/*
 * Wraps a list of BatchCustomerInfo in content, so one response shape serves several
 * customer-picking endpoints; the element type is shared, not defined here.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * Customers to pick from (GetCustomers2Add4Group, GetCustomerContacts, GetCustomers2Recommend).
 */
public class GetCustomers2Add4GroupBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<BatchCustomerInfo> customers;

        public List<BatchCustomerInfo> getCustomers() {
            return customers;
        }
    }
}
