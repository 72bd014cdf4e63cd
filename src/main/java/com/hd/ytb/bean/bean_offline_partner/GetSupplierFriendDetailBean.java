/*
 * Holds one supplier's profile as a Response subclass. Remark name and remark have setters, so a
 * screen can update them locally after an edit while the other fields stay read-only.
 */
package com.hd.ytb.bean.bean_offline_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * One supplier's profile (api/Supplier/GetSupplierFriendDetail); addreess is the server's key.
 */
public class GetSupplierFriendDetailBean extends Response {

    /**
     * Null when the reply carries no content.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String headIcon;
        private String name;
        private String companyName;
        private String remarkName;
        private String phoneNumber;
        private String addreess;
        private String remark;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getRemarkName() {
            return remarkName;
        }

        /**
         * Lets the screen show an edited remark name without loading the profile again.
         */
        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * The getter keeps the server's spelling so it lines up with the field.
         */
        public String getAddreess() {
            return addreess;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * The same local-update path as setRemarkName, here for the free-text remark.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
