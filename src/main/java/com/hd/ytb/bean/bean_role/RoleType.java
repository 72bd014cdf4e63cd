/*
 * An enum with one role, REGISTER, whose display name getTypeName returns.
 */
package com.hd.ytb.bean.bean_role;

/**
 * 角色类型
 */

public enum RoleType {

    REGISTER("注册人");

    private String typeName;

    RoleType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
