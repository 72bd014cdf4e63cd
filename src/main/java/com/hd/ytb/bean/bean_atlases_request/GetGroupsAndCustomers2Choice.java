/*
 * Holds a list of the top-level Group records, each with its own customers list.
 */
package com.hd.ytb.bean.bean_atlases_request;

import java.util.List;

public class GetGroupsAndCustomers2Choice {
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
