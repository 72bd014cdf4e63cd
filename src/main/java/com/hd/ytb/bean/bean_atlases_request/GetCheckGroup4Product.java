/*
 * Read-only holder for a list of nested Group records. Each record carries an int id, a head icon
 * string, a name and two int counts. There are no setters, so the fields keep whatever values
 * filled the object.
 */
package com.hd.ytb.bean.bean_atlases_request;

import java.util.List;

public class GetCheckGroup4Product {
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * This nested Group is a different type from the top-level Group in the same package, which
     * has an id, an image and a list of customers instead of counts.
     */
    public static class Group {
        private int groupId;
        private String headIcon;
        private String name;
        private int customerCount;
        private int secrecyCustomerCount;

        public int getGroupId() {
            return groupId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getName() {
            return name;
        }

        public int getCustomerCount() {
            return customerCount;
        }

        public int getSecrecyCustomerCount() {
            return secrecyCustomerCount;
        }
    }
}
