package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The customer that I apply to add (api/Customer/GetCustomerInfoWhenApply).
 */
public class GetCustomerInfoWhenApplyBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String headIcon;
        /**
         * Named customerName here rather than name as in CustomerBean, so the two beans cannot
         * share a reader keyed on the same getter.
         */
        private String customerName;
        private String companyName;
        private String address;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getAddress() {
            return address;
        }
    }
}
