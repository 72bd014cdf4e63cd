/*
 * Groups recipients under a numeric group id for a send request. setCustomers stores the given
 * list itself rather than a copy, so later changes to that list show through this object.
 */
package com.hd.ytb.bean.bean_sms;

import java.io.Serializable;
import java.util.List;

/**
 * 分组收件人
 */
public class RequestAddMessagesGroup implements Serializable {

    private int groupId;
    private List<RequestAddMessagesRecord> customers;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<RequestAddMessagesRecord> getCustomers() {
        return customers;
    }

    /**
     * Stores the reference as given. Passing null leaves getCustomers returning null, since no
     * empty list is substituted.
     */
    public void setCustomers(List<RequestAddMessagesRecord> customers) {
        this.customers = customers;
    }
}
