/*
 * Carries the server's verdict on a searched phone number: a ContentBean with an int result code
 * and the matching customer's String id, both read through getters only.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * What a phone number is to me (api/Customer/SearchPhone2AddCustomer): searchResult 0..6, see
 * CaptureActivity.
 */
public class GetCheckPhoneWhenSearch extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private int searchResult;
        /**
         * Read next to searchResult; this class does not tie which result codes come with an id.
         */
        private String customerId;

        public int getSearchResult() {
            return searchResult;
        }

        public String getCustomerId() {
            return customerId;
        }
    }
}
