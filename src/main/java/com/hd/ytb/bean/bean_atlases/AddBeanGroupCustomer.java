/*
 * A request body that pairs an int group id with a list of customer change entries.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;
import java.util.List;

public class AddBeanGroupCustomer implements Serializable {
    private int groupId;
    /**
     * Each AddBeanCustomer entry carries its own add or remove state, so one body can mix both.
     */
    private List<AddBeanCustomer> groupCustomers;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupCustomers(List<AddBeanCustomer> groupCustomers) {
        this.groupCustomers = groupCustomers;
    }
}
