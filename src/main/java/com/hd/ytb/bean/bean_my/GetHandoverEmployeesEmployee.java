package com.hd.ytb.bean.bean_my;

/**
 * An employee who can take over another's work (api/My/GetHandoverEmployees).
 */
public class GetHandoverEmployeesEmployee {

    private String empId;
    private String avatar;
    private String name;

    public String getEmpId() {
        return empId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
