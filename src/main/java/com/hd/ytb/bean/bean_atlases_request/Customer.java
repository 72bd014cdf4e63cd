/*
 * Serializable customer record of names, remark names, company, icon and phone, plus two UI flags.
 * The constructor taking BatchCustomerInfo and the static getBatchCustomerInfoFromCustomer convert
 * between the two types field by field, so they stay in step only while both copy lists are kept
 * identical. Neither conversion carries isCheck or selectedState.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;

import java.io.Serializable;

public class Customer implements Serializable {
    private String id;
    private String name;
    private String namePinyin;
    private String nameJianpin;
    private String remarkName;//备注名
    private String remarkNamePinyin;
    private String remarkNameJianpin;
    private String companyName;
    private String headIcon;
    private String phoneNumber;
    private String companyId;
    /**
     * isCheck and selectedState default to false and exist only on this class, so a Customer built
     * from BatchCustomerInfo starts with both false.
     */
    private boolean isCheck;
    private boolean selectedState;

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    /**
     * No-arg constructor so the object can be built empty and filled through setters.
     */
    public Customer() {

    }

    /**
     * Copies the eleven string fields from info through this class's setters; info must be
     * non-null, since the first line dereferences it and would throw NullPointerException.
     */
    public Customer(BatchCustomerInfo info) {
        this.setId(info.getId());
        this.setCompanyId(info.getCompanyId());
        this.setCompanyName(info.getCompanyName());
        this.setHeadIcon(info.getHeadIcon());
        this.setName(info.getName());
        this.setNameJianpin(info.getNameJianpin());
        this.setPhoneNumber(info.getPhoneNumber());
        this.setRemarkName(info.getRemarkName());
        this.setRemarkNameJianpin(info.getRemarkNameJianpin());
        this.setNamePinyin(info.getNamePinyin());
        this.setRemarkNamePinyin(info.getRemarkNamePinyin());
    }

    /**
     * Reverse of the copying constructor: builds a new BatchCustomerInfo from the same eleven
     * fields. A null argument returns null instead of throwing, unlike the constructor. Example: a
     * Customer with selectedState true, converted and then passed to the constructor, comes back
     * with selectedState false.
     */
    public static BatchCustomerInfo getBatchCustomerInfoFromCustomer(Customer info) {
        if (info == null) return null;
        BatchCustomerInfo customerInfo = new BatchCustomerInfo();
        customerInfo.setCompanyId(info.getCompanyId());
        customerInfo.setCompanyName(info.getCompanyName());
        customerInfo.setHeadIcon(info.getHeadIcon());
        customerInfo.setId(info.getId());
        customerInfo.setName(info.getName());
        customerInfo.setNameJianpin(info.getNameJianpin());
        customerInfo.setPhoneNumber(info.getPhoneNumber());
        customerInfo.setRemarkName(info.getRemarkName());
        customerInfo.setRemarkNameJianpin(info.getRemarkNameJianpin());
        customerInfo.setNamePinyin(info.getNamePinyin());
        customerInfo.setRemarkNamePinyin(info.getRemarkNamePinyin());
        return customerInfo;
    }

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

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getNameJianpin() {
        return nameJianpin;
    }

    public void setNameJianpin(String nameJianpin) {
        this.nameJianpin = nameJianpin;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkNamePinyin() {
        return remarkNamePinyin;
    }

    public void setRemarkNamePinyin(String remarkNamePinyin) {
        this.remarkNamePinyin = remarkNamePinyin;
    }

    public String getRemarkNameJianpin() {
        return remarkNameJianpin;
    }

    public void setRemarkNameJianpin(String remarkNameJianpin) {
        this.remarkNameJianpin = remarkNameJianpin;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Pairs with isCheck() above; the setter and getter names differ in form, so call them by
     * these exact names.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
