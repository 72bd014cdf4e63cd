/*
 * A Serializable row for the secrecy screens, shared by group rows and customer rows. It holds
 * display fields (an icon URL or icon id, a title and a number text), a checked flag and two
 * counts.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;

/**
 * A group or customer row of the secrecy screens; uid holds the group id as text or the customer id.
 */
public class ExpandSelectBean implements Serializable {
    private String uid;
    private String iconUrl;
    /**
     * iconId has no setter, so it is 0 unless the object was filled another way.
     */
    private int iconId;
    private String title;
    /**
     * number is kept as text, not as an int.
     */
    private String number;
    private boolean isCheck;
    /**
     * The two counts are set independently, and nothing checks that secrecyCount stays within
     * customerCount.
     */
    private int customerCount;
    private int secrecyCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public int getSecrecyCount() {
        return secrecyCount;
    }

    public void setSecrecyCount(int secrecyCount) {
        this.secrecyCount = secrecyCount;
    }
}
