/*
 * One recipient in a send request, with a customer id, phone number and company id, each readable
 * and settable. SmsCustomer.getRequestAddMessagesRecordFromCustomer fills it and puts "" where the
 * phone number is null, but the setter itself accepts null.
 */
package com.hd.ytb.bean.bean_sms;

import java.io.Serializable;

/**
 * 收件人
 */
public class RequestAddMessagesRecord implements Serializable {

    private String customerId;
    private String phoneNumber;
    private String companyId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
