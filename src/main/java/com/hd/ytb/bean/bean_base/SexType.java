package com.hd.ytb.bean.bean_base;

public enum SexType {
    MAN("男"), WOMAN("女");
    private String typeName;

    SexType(String name) {
        this.typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }
}
