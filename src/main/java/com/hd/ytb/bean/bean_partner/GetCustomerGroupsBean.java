/*
 * Holds the groups a customer belongs to. ContentBean carries GroupsBean entries, each with an int
 * groupId, a name, an image and a customer count, all read-only.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The groups that a customer belongs to (api/Customer/GetCustomerGroups).
 */
public class GetCustomerGroupsBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<GroupsBean> groups;

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public static class GroupsBean {

            /**
             * Keyed as groupId, while GetGroupsBean's groups use id, so the two group types are
             * not interchangeable.
             */
            private int groupId;
            private String name;
            private String image;
            private int customerCount;

            public int getGroupId() {
                return groupId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public int getCustomerCount() {
                return customerCount;
            }
        }
    }
}
