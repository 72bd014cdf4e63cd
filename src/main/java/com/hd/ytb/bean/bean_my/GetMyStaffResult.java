/*
 * Holds one staff page: the list sits under staffs.items rather than at the top level.
 */
package com.hd.ytb.bean.bean_my;

import java.util.List;

/**
 * One page of the company's staff (api/My/GetMyStaff).
 */
public class GetMyStaffResult {

    /**
     * Null when absent, so both this and its items list need checks.
     */
    private StaffsBean staffs;

    public StaffsBean getStaffs() {
        return staffs;
    }

    public static class StaffsBean {

        private List<MyStaff> items;

        public List<MyStaff> getItems() {
            return items;
        }
    }
}
