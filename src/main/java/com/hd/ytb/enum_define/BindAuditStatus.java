/*
 * Gives each bind audit state an int code: -1 for no association, and 0 to 2 for applying, passed
 * and not passed.
 */
package com.hd.ytb.enum_define;

public enum BindAuditStatus {
    Normal(-1), // 非关联商家
    Binding(0), // 申请登录绑定关联
    Pass(1),    // 申请登录通过
    NotPass(2); // 申请登录未通过

    int value;

    BindAuditStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
