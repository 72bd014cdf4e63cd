/*
 * Request body for an employee's application to leave, filled by setters only. Fields left unset
 * go out as null or 0.
 */
package com.hd.ytb.bean.bean_my;

/**
 * The request body of api/My/ApplyUnbind, an employee's application to leave the company.
 */
public class UnbindRequest {

    private String fromAid;
    private String staffId;
    private String fromName;
    private String fromMobile;
    private String fromBirthDate;
    /**
     * The account that should receive the application.
     */
    private String toAid;
    /**
     * Marital status as an int, matching the marry field in the other beans.
     */
    private int fromMarry;
    private String desc;
    private String corpId;
    /**
     * Defaults to 0 unless it is set, so set it explicitly for each kind of application.
     */
    private int applyType;

    public void setFromAid(String fromAid) {
        this.fromAid = fromAid;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromMobile(String fromMobile) {
        this.fromMobile = fromMobile;
    }

    public void setFromBirthDate(String fromBirthDate) {
        this.fromBirthDate = fromBirthDate;
    }

    public void setToAid(String toAid) {
        this.toAid = toAid;
    }

    public void setFromMarry(int fromMarry) {
        this.fromMarry = fromMarry;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }
}
