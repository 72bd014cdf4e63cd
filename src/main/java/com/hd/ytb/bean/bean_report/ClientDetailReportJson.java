/*
 * Extends the by-customer report request with the id of one customer, so the store, day and paging
 * go out together with it.
 */
package com.hd.ytb.bean.bean_report;

/**
 * 日报单个客户明细请求 (api/BusinessProfile/GetCustomerReport)
 */
public class ClientDetailReportJson extends ClientReportJson {

    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
