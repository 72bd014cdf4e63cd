/*
 * Holds the active customers returned for messaging. Each ItemsBean carries the customer's and the
 * company's ids, a phone number, names, a head icon and a selected flag. ItemsBean is Serializable
 * so the list can travel in an Intent extra. Only getters exist, so the selected flag cannot be
 * changed through this class.
 */
package com.hd.ytb.bean.bean_sms;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 活跃客户 (api/Messages/GetActiveCustomers). The item list is passed to SmsSendListActivity as
 * an Intent extra.
 */
public class GetActiveCustomers extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * All its fields are String or boolean, so default Java serialization covers them. Adding
         * a field of a non-serializable type would break passing the list as an extra.
         */
        public static class ItemsBean implements Serializable {
            private String customerId;
            private String companyId;
            /**
             * Can be null if not received. SmsCustomer turns a null number into "" when it builds
             * a record, but nothing in this class does that.
             */
            private String phoneNumber;
            private String name;
            private String companyName;
            private String headIcon;
            private boolean selected; // already messaged today

            public String getCustomerId() {
                return customerId;
            }

            public String getCompanyId() {
                return companyId;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getName() {
                return name;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public boolean isSelected() {
                return selected;
            }
        }
    }
}
