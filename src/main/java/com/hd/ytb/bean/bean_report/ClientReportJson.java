/*
 * Request body for the daily report grouped by customer. Callers set the store, the day and the
 * paging. The class has setters only and no getters, so its values can be written here but not
 * read back through it.
 */
package com.hd.ytb.bean.bean_report;

import com.hd.ytb.bean.bean_base.Paging;

/**
 * 日报按客户请求 (api/BusinessProfile/GetReportsByCustomer)
 */
public class ClientReportJson {

    private String storeId;
    private String date; // the start of the reported day
    private Paging paging;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
