/*
 * Holds the login-info reply as a Response subclass with optional content describing the account's
 * company, store, employee record and PAD-related flags. All fields are read-only from outside,
 * and the int and boolean fields read 0 or false when nothing filled them.
 */
package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The account's company binding (LoginRequest.GET_LOGIN_INFO); an empty orgId means no company
 * yet.
 */
public class GetLoginInfoBean extends Response {

    /**
     * Null when the reply has no content; read it only after a null check.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String aid;
        private String orgId;
        private String companyName;
        private String storeId;
        private String storeName;
        /**
         * Plain int with no constants here, so 0 is both a possible server value and what an
         * unfilled field returns.
         */
        private int identityStatus;
        private String empId;
        private String orgShortName;
        /**
         * Kept under the server's key name, so the getter carries the underscore too.
         */
        private int paduser_type;
        private int companyCategory;
        /**
         * Holds the account's rights as one int and is handed back unchanged.
         */
        private int right;
        /**
         * The getter is named isHasOpenPAD after the boolean getter pattern; it returns false when
         * nothing filled the field.
         */
        private boolean hasOpenPAD;

        public String getAid() {
            return aid;
        }

        /**
         * An absent key leaves this null rather than empty, so a check for "no company yet" should
         * handle both.
         */
        public String getOrgId() {
            return orgId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public int getIdentityStatus() {
            return identityStatus;
        }

        public String getEmpId() {
            return empId;
        }

        public String getOrgShortName() {
            return orgShortName;
        }

        public int getPaduser_type() {
            return paduser_type;
        }

        public int getCompanyCategory() {
            return companyCategory;
        }

        public int getRight() {
            return right;
        }

        public boolean isHasOpenPAD() {
            return hasOpenPAD;
        }
    }
}
