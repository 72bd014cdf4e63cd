/*
 * Lists unmatched customers as SortModel subclasses carrying id, name, the name's Jianpin string
 * and phone, so they can go through the same sorting as the other sortable beans. All fields are
 * read-only.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The customers of the PAD side that no customer is matched with yet
 * (api/Customer/GetIpadUnmatchedCustomers).
 */
public class GetIpadUnmatchedCustomersBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<CustomersBean> customers;

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public static class CustomersBean extends SortModel {

            /**
             * Keyed customerId rather than id, like GetImportIpadCustomersBean's entries.
             */
            private String customerId;
            private String name;
            private String nameJianpin;
            private String phoneNumber;

            public String getCustomerId() {
                return customerId;
            }

            public String getName() {
                return name;
            }

            public String getNameJianpin() {
                return nameJianpin;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }
        }
    }
}
