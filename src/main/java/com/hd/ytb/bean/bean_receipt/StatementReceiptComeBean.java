/*
 * Carries an entry mode, comeType, which is one of the four COMETYPE_ codes. It also holds the
 * receipt id, detail and statement text, and the customer fields that go with that mode.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.BaseBean;

public class StatementReceiptComeBean extends BaseBean{

    private int comeType;
    private String receiptId;
    /**
     * Both are kept as raw strings; nothing here parses or checks them.
     */
    private String receiptFormDetailString;
    private String statementString;
    private String customerId;
    private String customerName;
    /**
     * The codes run from 0 to 3; setComeType accepts any int, so a value outside this range is
     * stored unchanged.
     */
    public static final int COMETYPE_ADD = 0;
    public static final int COMETYPE_EDIT_WITH_ID = 1;
    public static final int COMETYPE_EDIT_WITH_INFO = 2;
    public static final int COMETYPE_LOOK_WITH_CUSTOMER_ID = 3;
    private String customerCropId;

    /**
     * Starts in add mode; COMETYPE_ADD is 0, the same as the int default, but assigning it keeps
     * the mode correct if the constant's value changes.
     */
    public StatementReceiptComeBean(){
        this.comeType = COMETYPE_ADD;
    }

    public String getCustomerCropId() {
        return customerCropId;
    }

    public void setCustomerCropId(String customerCropId) {
        this.customerCropId = customerCropId;
    }

    public int getComeType() {
        return comeType;
    }

    public void setComeType(int comeType) {
        this.comeType = comeType;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptFormDetailString() {
        return receiptFormDetailString;
    }

    public void setReceiptFormDetailString(String receiptFormDetailString) {
        this.receiptFormDetailString = receiptFormDetailString;
    }

    public String getStatementString() {
        return statementString;
    }

    public void setStatementString(String statementString) {
        this.statementString = statementString;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
