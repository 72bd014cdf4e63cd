/*
 * Carries one pending application. ContentBean pairs the applicant, held as a nested CustomerBean
 * with avatar, name, company and address, with the apply time, the message sent and an int source
 * code.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * A customer's application waiting for my answer (api/Customer/GetPendingVerificationCustomer);
 * source is a PartnerSources value.
 */
public class GetCustomerWaitingForValidationBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Inside ContentBean, the nested CustomerBean shadows the top-level CustomerBean of this
         * package. This field therefore has the four-field nested type, not the one with id and
         * phone.
         */
        private CustomerBean customer;
        /**
         * Kept as the raw string; nothing here parses it into a date.
         */
        private String applyTime;
        private String validationMessage;
        private int source;

        public CustomerBean getCustomer() {
            return customer;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getValidationMessage() {
            return validationMessage;
        }

        public int getSource() {
            return source;
        }

        public static class CustomerBean {

            private String headIcon;
            private String name;
            private String companyName;
            private String address;

            public String getHeadIcon() {
                return headIcon;
            }

            public String getName() {
                return name;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
