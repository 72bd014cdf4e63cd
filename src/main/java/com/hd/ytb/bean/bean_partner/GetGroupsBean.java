/*
 * Lists my groups: ContentBean holds GroupsBean entries, each with an int id, a name, an image and
 * a customer count, all read-only.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * My customer groups (api/Customer/GetGroups).
 */
public class GetGroupsBean extends Response {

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
             * An int like GetCustomerGroupsBean's groupId, but keyed as id, so the two group types
             * are not interchangeable.
             */
            private int id;
            private String name;
            private String image;
            private int customerCount;

            public int getId() {
                return id;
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
