/*
 * One group in a publish request, holding the group id and the customer ids chosen in it; both are
 * set through plain setters and collected in PublishJson.
 */
package com.hd.ytb.bean.bean_publish;

import java.util.List;

public class PublishGroup {
    private int groupId;
    private List<String> customerIds;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<String> getCustomerIds() {
        return customerIds;
    }

    public void setCustomerIds(List<String> customerIds) {
        this.customerIds = customerIds;
    }
}
