/*
 * Mutable profile of the logged-in user, with identity, contact, personal, company, employee,
 * store and PAD fields. It is Serializable, so the whole object can be passed as one value.
 */
package com.hd.ytb.bean.bean_base;

import java.io.Serializable;

/**
 * The logged-in user, filled from SharedPreferences by UserUtils.setUserInfo.
 */
public class User implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String userIcon;
    /**
     * A plain int code with no values defined in this class. It defaults to 0.
     */
    private int marriage;
    /**
     * Kept as a string, not a date type, so no parsing or validation happens here.
     */
    private String birthday;
    private String corpId;
    /**
     * companyName, storeName, orgShortName, padUserType and companyCategory have setters but no
     * getters. They can be written here, but they can be read back only by reflection.
     */
    private String companyName;
    private String empId;
    private String storeId;
    private String storeName;
    /**
     * An int code that defaults to 0, with no meaning defined in this class.
     */
    private int identityStatus;
    private String orgShortName;
    private int padUserType;
    private int companyCategory;
    /**
     * Defaults to false and is read through isHasOpenPAD.
     */
    private boolean hasOpenPAD;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public void setPadUserType(int padUserType) {
        this.padUserType = padUserType;
    }

    public void setCompanyCategory(int companyCategory) {
        this.companyCategory = companyCategory;
    }

    public boolean isHasOpenPAD() {
        return hasOpenPAD;
    }

    public void setHasOpenPAD(boolean hasOpenPAD) {
        this.hasOpenPAD = hasOpenPAD;
    }
}
