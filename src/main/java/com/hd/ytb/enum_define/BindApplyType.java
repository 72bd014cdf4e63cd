/*
 * Gives each bind application state an int code from -1 to 1 through getValue; -1 marks a merchant
 * with no association.
 */
package com.hd.ytb.enum_define;

public enum  BindApplyType {
    Normal(-1), // 非关联商家
    Bind(0), // 申请登录绑定关联
    UnBind(1); // 申请登录解除关联

    private int value;

    BindApplyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
