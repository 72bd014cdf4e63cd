package com.hd.ytb.bean.bean_atlases_request;

import java.util.List;

/**
 * A customer group with its members, as GetGroupsAndCustomers2Choice lists it.
 */
public class Group {
    private int id;
    private String name;
    private String image;
    private List<Customer> customers;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<Customer> getCustomers() {
        return customers;
    }
}
