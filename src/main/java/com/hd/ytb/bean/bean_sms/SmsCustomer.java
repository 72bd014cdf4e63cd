package com.hd.ytb.bean.bean_sms;

/**
 * A recipient of holiday or birthday messages.
 */
public class SmsCustomer {

    private String customerId;
    private String companyId;
    private String phoneNumber;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    /**
     * The record sent for this customer; a missing phone number is sent as "".
     */
    public static RequestAddMessagesRecord getRequestAddMessagesRecordFromCustomer(SmsCustomer customer) {
        RequestAddMessagesRecord record = new RequestAddMessagesRecord();
        record.setCustomerId(customer.customerId);
        record.setCompanyId(customer.companyId);
        record.setPhoneNumber(customer.phoneNumber == null ? "" : customer.phoneNumber);
        return record;
    }
}
