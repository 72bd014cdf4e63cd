/*
 * Row model for the product and group pickers. Each row holds display fields (an icon URL, a title
 * and a description), two independent flags isCheck and isSelect, and a customer list with a total
 * and a checked count.
 */
package com.hd.ytb.bean.bean_atlases;

import com.hd.ytb.bean.bean_atlases_request.Customer;

import java.util.List;

/**
 * A row of the product or group pickers used when recommending.
 */
public class AtlasesSelectBean {
    /** Group id; group rows use it while product rows use atlasesId. */
    private int id;
    /**
     * A String id, kept beside the int id so that product rows and group rows each use their own
     * field.
     */
    private String atlasesId;
    private String iconUrl;
    private String title;
    private String desc;
    /**
     * isCheck and isSelect are set separately. Neither setter changes the other flag.
     */
    private boolean isCheck;
    private boolean isSelect;
    /**
     * setCustomers does not update allCustomerNum or checkCustomerNum, so a caller that changes
     * the list must also keep the two counts in step.
     */
    private List<Customer> customers;
    private int allCustomerNum;
    private int checkCustomerNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAtlasesId() {
        return atlasesId;
    }

    public void setAtlasesId(String atlasesId) {
        this.atlasesId = atlasesId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    public int getAllCustomerNum() {
        return allCustomerNum;
    }

    public void setAllCustomerNum(int allCustomerNum) {
        this.allCustomerNum = allCustomerNum;
    }

    public int getCheckCustomerNum() {
        return checkCustomerNum;
    }

    public void setCheckCustomerNum(int checkCustomerNum) {
        this.checkCustomerNum = checkCustomerNum;
    }
}
