/*
 * Holds message recipients by group. Each GroupsBean has a numeric id, a selected flag and its
 * SmsCustomer list. The int id matches RequestAddMessagesGroup.setGroupId, and each customer can
 * become a RequestAddMessagesRecord through SmsCustomer's static helper.
 */
package com.hd.ytb.bean.bean_sms;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 短信收件分组 (api/Messages/GetCustomers)
 */
public class SmsCustomerResponse extends Response {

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
            private int id;
            /**
             * This group flag is separate from each customer's own selected flag; nothing here
             * keeps the two consistent.
             */
            private boolean selected;
            private List<SmsCustomer> customers;

            public int getId() {
                return id;
            }

            public boolean isSelected() {
                return selected;
            }

            public List<SmsCustomer> getCustomers() {
                return customers;
            }
        }
    }
}
