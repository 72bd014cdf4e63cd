/*
 * A Serializable holder that pairs one group selection with two lists of customer selections: the
 * customers themselves, and the customers marked to change. Both lists start as empty ArrayLists,
 * and the group selection starts as null. The class only stores values, and callers decide what
 * goes into each list.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupCustomerChange implements Serializable {
    private ExpandSelectBean groupExpandSelectBean;
    private List<ExpandSelectBean> customerExpandSelectBean=new ArrayList<ExpandSelectBean>();
    /**
     * No code here fills this list or compares it with the other one; both are only stored and
     * handed back as they are.
     */
    private List<ExpandSelectBean> customerExpandSelectBeanList2Change=new ArrayList<ExpandSelectBean>();

    public List<ExpandSelectBean> getCustomerExpandSelectBeanList2Change() {
        return customerExpandSelectBeanList2Change;
    }

    public void setCustomerExpandSelectBeanList2Change(List<ExpandSelectBean> customerExpandSelectBeanList2Change) {
        this.customerExpandSelectBeanList2Change = customerExpandSelectBeanList2Change;
    }

    public ExpandSelectBean getGroupExpandSelectBean() {
        return groupExpandSelectBean;
    }

    public void setGroupExpandSelectBean(ExpandSelectBean groupExpandSelectBean) {
        this.groupExpandSelectBean = groupExpandSelectBean;
    }

    public List<ExpandSelectBean> getCustomerExpandSelectBean() {
        return customerExpandSelectBean;
    }

    public void setCustomerExpandSelectBean(List<ExpandSelectBean> customerExpandSelectBean) {
        this.customerExpandSelectBean = customerExpandSelectBean;
    }
}
