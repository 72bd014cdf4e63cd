/*
 * Holds the count of supplier applications and a seen flag as a Response subclass, for example to
 * drive a badge.
 */
package com.hd.ytb.bean.bean_offline_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The number of supplier applications, and whether I have seen them
 * (api/Supplier/GetSupplierApplicationCount).
 */
public class GetSupplierApplicationCountBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Reads 0 when unset, the same value as having no applications.
         */
        private int applicationCount;
        /**
         * False when unset, so a missing flag reads as "not seen".
         */
        private boolean seeFlag;

        public int getApplicationCount() {
            return applicationCount;
        }

        public boolean isSeeFlag() {
            return seeFlag;
        }
    }
}
