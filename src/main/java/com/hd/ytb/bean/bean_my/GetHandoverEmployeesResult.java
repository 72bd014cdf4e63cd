/*
 * Wraps a list of handover employees. getEmployees returns the reference that was set, or null
 * before any set.
 */
package com.hd.ytb.bean.bean_my;

import java.util.List;

public class GetHandoverEmployeesResult {
    private List<GetHandoverEmployeesEmployee> employees;

    public List<GetHandoverEmployeesEmployee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<GetHandoverEmployeesEmployee> employees) {
        this.employees = employees;
    }
}
