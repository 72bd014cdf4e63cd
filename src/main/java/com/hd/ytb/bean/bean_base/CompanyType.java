/*
 * Six company kinds, OTHER included, each carrying a fixed Chinese display label that getTypeName
 * returns unchanged.
 */
package com.hd.ytb.bean.bean_base;

public enum CompanyType {
    BRAND("厂家"), WHOLESALERS("批发商"), RETAILERS("零售商"), SUPERMARKET("连锁超市"), ONLINESTORE("网店"),OTHER("其他");
    private String typeName;

    CompanyType(String name) {
        this.typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }
}
