/*
 * Lists friend applications. ContentBean holds ApplicationsBean entries, each with an int id for
 * the application itself, plus the applicant's customerId, name, company, avatar, message and an
 * int status.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The friend applications of customers (api/Customer/GetFriendApplications); applicationStatus 1
 * is added.
 */
public class GetFriendApplicationsBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ApplicationsBean> applications;

        public List<ApplicationsBean> getApplications() {
            return applications;
        }

        public static class ApplicationsBean {

            /**
             * The application's own numeric id, separate from the applicant's String customerId.
             */
            private int id;
            private String customerId;
            private String customerName;
            private String companyName;
            private String headIcon;
            private String validationMessage;
            /**
             * Per the class comment, 1 stands for added; this class gives no other value a meaning
             * and stores whatever it receives.
             */
            private int applicationStatus;

            public int getId() {
                return id;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public String getValidationMessage() {
                return validationMessage;
            }

            public int getApplicationStatus() {
                return applicationStatus;
            }
        }
    }
}
