/*
 * Lists customers to import. Each CustomersBean extends SortModel for sorted display and carries
 * the customer's id, name, padName, remark name, company, phone, avatar and an int state. state is
 * the only field with a setter, so a caller can change an entry's state on the loaded object
 * without fetching the list again; every other field is read-only.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The customers of the PAD side to import (api/Customer/ImportIpadCustomers); state 0..4, see
 * SortIpadCustomerAdapter.
 */
public class GetImportIpadCustomersBean extends Response {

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

            private String customerId;
            private String name;
            private String nameJianpin;
            /**
             * Kept beside name; the two may differ, and both are exposed unchanged.
             */
            private String padName;
            private String remarkName;
            private String remarkNameJianpin;
            private String companyName;
            private String phoneNumber;
            private String headIcon;
            private int state;

            public String getCustomerId() {
                return customerId;
            }

            public String getName() {
                return name;
            }

            public String getNameJianpin() {
                return nameJianpin;
            }

            public String getPadName() {
                return padName;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getRemarkNameJianpin() {
                return remarkNameJianpin;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public int getState() {
                return state;
            }

            /**
             * Stores any int without a check, so callers must keep the value within the range the
             * class comment names.
             */
            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
