package com.hd.ytb.bean.bean_offline_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The supplier that I apply to add (api/Supplier/GetSupplierInfoWhenApply).
 */
public class GetSupplierInfoWhenApplyBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String headIcon;
        /**
         * Named supplierName here, while other supplier beans use name, so the key differs by
         * endpoint.
         */
        private String supplierName;
        private String companyName;
        /**
         * A single address string, not split into parts.
         */
        private String address;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getAddress() {
            return address;
        }
    }
}
