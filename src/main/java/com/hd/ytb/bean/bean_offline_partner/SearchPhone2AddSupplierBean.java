package com.hd.ytb.bean.bean_offline_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * What a phone number is to me as a supplier (api/Supplier/SearchPhone2AddSupplier): searchResult
 * 0..6.
 */
public class SearchPhone2AddSupplierBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private int searchResult;
        private String supplierId;

        public int getSearchResult() {
            return searchResult;
        }

        public String getSupplierId() {
            return supplierId;
        }
    }
}
