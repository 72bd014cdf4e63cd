/*
 * Holds one customer from the bundled sample list: a numeric id plus name, company, phone, address
 * and avatar text. It has getters only and no setters, so nothing here changes a value once an
 * instance exists.
 */
package com.hd.ytb.bean.bean_partner;

/**
 * A customer of the bundled sample list (raw/customers.json, RawUtils.getCustomerList).
 */
public class CustomerBean {

    /**
     * The id is an int here, unlike the String ids of the server customer beans in this package.
     */
    private int id;
    private String name;
    private String companyName;
    private String phoneNumber;
    private String address;
    private String headIcon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadIcon() {
        return headIcon;
    }
}
