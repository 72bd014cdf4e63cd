/*
 * Holds one supplier's application waiting for my answer as a Response subclass, with the
 * applicant's profile nested under supplier plus the apply time and message.
 */
package com.hd.ytb.bean.bean_offline_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * A supplier's application waiting for my answer (api/Supplier/GetPendingVerificationSupplier).
 */
public class GetPendingVerificationSupplierBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null when absent, so check it before reading the nested profile.
         */
        private SupplierBean supplier;
        private String applyTime;
        /**
         * The text the supplier sent with the request; it may be null.
         */
        private String validationMessage;

        public SupplierBean getSupplier() {
            return supplier;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getValidationMessage() {
            return validationMessage;
        }

        public static class SupplierBean {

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
