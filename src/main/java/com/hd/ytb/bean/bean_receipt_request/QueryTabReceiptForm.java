/*
 * Adds one status string to the fields inherited from BasePageBean; it is stored and returned
 * unchanged.
 */
package com.hd.ytb.bean.bean_receipt_request;

import com.hd.ytb.bean.bean_base.BasePageBean;

public class QueryTabReceiptForm extends BasePageBean {

    /**
     * 对账单状态
     */
    private String Status;

    /**
     * 对账单状态
     */
    public String getStatus() {
        return Status;
    }

    /**
     * 对账单状态
     */
    public void setStatus(String status) {
        Status = status;
    }
}
