/*
 * A mutable, Serializable holder for a product entry being added or edited, with no logic beyond
 * getters and setters. It carries identifiers and numbers, names, a recommendation text, secrecy
 * and sync flags, category and style ids, label, colour and size lists, pictures, and three
 * visibility lists covering group-customers, groups and customers. The three visibility lists
 * start as empty ArrayLists; all other object fields start as null, and the booleans start as
 * false. Because it is Serializable, it can be serialized only if the element objects in its lists
 * are serializable too.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AtlasesItemAddBean implements Serializable {
    /**
     * Like the other String and plain List fields, starts as null until a setter or a deserializer
     * fills it.
     */
    private String id;
    private String number;
    private String name;
    private String reprintNumber;
    private String recommendLanguage;
    private String reprintProductId;//转发产品号
    private boolean isSecrecy;//是否保密
    private String categoryId;
    private String styleId;
    private List<String> lebelNames;
    private List<String> colors;
    private List<String> sizes;
    private boolean sync;
    private List<AtlasesPicture> pictures;
    /**
     * These three lists start empty, so callers can add to them without a null check. A setter can
     * still replace any of them with null.
     */
    private List<AddBeanGroupCustomer> groupCustomerAuthoritys=new ArrayList<AddBeanGroupCustomer>();
    private List<AddBeanGroup> groupAuthoritys=new ArrayList<AddBeanGroup>();
    private List<AddBeanCustomer> customerAuthoritys=new ArrayList<AddBeanCustomer>();

    /**
     * Nothing in this class computes this flag; the caller sets it, and it stays false until then.
     */
    private boolean isSame;//确定是否变化

    public String getReprintProductId() {
        return reprintProductId;
    }

    public void setReprintProductId(String reprintProductId) {
        this.reprintProductId = reprintProductId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean.
     */
    public List<AtlasesPicture> getPictures() {
        return pictures;
    }

    public void setPictures(List<AtlasesPicture> pictures) {
        this.pictures = pictures;
    }

    public String getRecommendLanguage() {
        return recommendLanguage;
    }

    public void setRecommendLanguage(String recommendLanguage) {
        this.recommendLanguage = recommendLanguage;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReprintNumber() {
        return reprintNumber;
    }

    public void setReprintNumber(String reprintNumber) {
        this.reprintNumber = reprintNumber;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public List<String> getLebelNames() {
        return lebelNames;
    }

    public void setLebelNames(List<String> lebelNames) {
        this.lebelNames = lebelNames;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getSizes() {
        return sizes;
    }

    public void setSizes(List<String> sizes) {
        this.sizes = sizes;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isSecrecy() {
        return isSecrecy;
    }

    public void setIsSecrecy(boolean isSecrecy) {
        this.isSecrecy = isSecrecy;
    }

    public List<AddBeanGroupCustomer> getGroupCustomerAuthoritys() {
        return groupCustomerAuthoritys;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list show
     * through here.
     */
    public void setGroupCustomerAuthoritys(List<AddBeanGroupCustomer> groupCustomerAuthoritys) {
        this.groupCustomerAuthoritys = groupCustomerAuthoritys;
    }

    public List<AddBeanGroup> getGroupAuthoritys() {
        return groupAuthoritys;
    }

    public void setGroupAuthoritys(List<AddBeanGroup> groupAuthoritys) {
        this.groupAuthoritys = groupAuthoritys;
    }

    public List<AddBeanCustomer> getCustomerAuthoritys() {
        return customerAuthoritys;
    }

    public void setCustomerAuthoritys(List<AddBeanCustomer> customerAuthoritys) {
        this.customerAuthoritys = customerAuthoritys;
    }

    public boolean isSame() {
        return isSame;
    }

    public void setIsSame(boolean isSame) {
        this.isSame = isSame;
    }
}
