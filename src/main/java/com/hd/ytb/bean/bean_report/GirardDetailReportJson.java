/*
 * Extends the by-product report request with the id of one product, so the store, day and paging
 * are sent along with it.
 */
package com.hd.ytb.bean.bean_report;

/**
 * 日报单款明细请求 (api/BusinessProfile/GetProductReport)
 */
public class GirardDetailReportJson extends GirardReportJson {

    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
