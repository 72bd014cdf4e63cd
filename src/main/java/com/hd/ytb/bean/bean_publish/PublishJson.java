/*
 * Collects what a publish request sends: groups with their customers, customers picked one by one,
 * product ids, a title and a type. The last three have only setters, so they are written but never
 * read back in this class.
 */
package com.hd.ytb.bean.bean_publish;

import java.util.List;

/**
 * Body of the RecommendNew and RecommendedAtlas calls.
 */
public class PublishJson {
    private List<PublishGroup> groupCustomeresItems;
    /** Customers picked one by one (group 0). */
    private List<String> customerIds;
    private List<String> productIds;
    private String title;
    /**
     * A primitive int, so it stays 0 unless setType is called.
     */
    private int type;

    public List<PublishGroup> getGroupCustomeresItems() {
        return groupCustomeresItems;
    }

    public void setGroupCustomeresItems(List<PublishGroup> groupCustomeresItems) {
        this.groupCustomeresItems = groupCustomeresItems;
    }

    public List<String> getCustomerIds() {
        return customerIds;
    }

    public void setCustomerIds(List<String> customerIds) {
        this.customerIds = customerIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
