/*
 * Holds one staff or application row: identity, contact, store and application state. Only empId,
 * avatar and name have setters, so those three are the only fields code outside can change after
 * the object is filled. Serializable lets a row be passed along as one object.
 */
package com.hd.ytb.bean.bean_my;

import java.io.Serializable;

/**
 * An employee of the company, or one who asked to bind to it or to leave (applyType, auditStatus).
 */
public class MyStaff implements Serializable {

    /**
     * Numeric row id, separate from aid and empId, which are strings.
     */
    private int id;
    private String aid;
    /**
     * The account the application is addressed to, as opposed to aid, the applicant's own.
     */
    private String toAid;
    private String empId;
    private String avatar;
    private String name;
    private String mobile;
    private String birthDate;
    private int marry;
    private String storeId;
    private String storeName;
    /**
     * Both are bare ints with no constants here; they read 0 when unset.
     */
    private int applyType;
    private int auditStatus;

    public int getId() {
        return id;
    }

    public String getAid() {
        return aid;
    }

    public String getToAid() {
        return toAid;
    }

    public String getEmpId() {
        return empId;
    }

    /**
     * One of three setters, so a caller can correct the displayed employee after loading.
     */
    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getMarry() {
        return marry;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getApplyType() {
        return applyType;
    }

    public int getAuditStatus() {
        return auditStatus;
    }
}
