package com.hd.ytb.bean.bean_my;

/**
 * An employee's permission bits (PermissionStatus values), read and written by employee id.
 */
public class StaffPermission {

    private String employeeId;
    private int right;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
