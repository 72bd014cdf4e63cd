/*
 * Two buyer kinds, each carrying a fixed Chinese display label returned by getTypeName.
 */
package com.hd.ytb.bean.bean_base;

public enum BuyerType {
    SUPPLIER("供应商"), BUYER("采购方");
    private String typeName;

    BuyerType(String name) {
        this.typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }
}
