/*
 * A Response subclass whose content carries a customer list. Both levels have getters only.
 */
package com.hd.ytb.bean.bean_atlases;

import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

public class LookGroupsCustomerResponse extends Response {
    private ContentBean content;

    /**
     * Can return null when the reply had no content, so a caller should check before calling
     * getCustomers.
     */
    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<Customer> customers;

        public List<Customer> getCustomers() {
            return customers;
        }
    }
}
