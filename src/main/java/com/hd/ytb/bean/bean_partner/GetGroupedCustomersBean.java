/*
 * Lists a group's customers as plain CustomersBean objects: id, name and remark name, with each
 * name's pinyin and Jianpin strings, plus company and avatar. Unlike the contacts bean, this
 * CustomersBean keeps namePinyin and remarkNamePinyin as its own fields. It does not extend
 * SortModel, so it cannot be passed where a SortModel is expected.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The customers of one group (api/Customer/GetGroupedCustomers).
 */
public class GetGroupedCustomersBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<CustomersBean> customers;

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public static class CustomersBean {

            private String id;
            private String name;
            /**
             * An own field here, whereas GetCustomerContactsBean's customer reaches its pinyin
             * through SortModel.
             */
            private String namePinyin;
            private String nameJianpin;
            /**
             * Exposed next to name; nothing in this class chooses between the remark name and the
             * name.
             */
            private String remarkName;
            private String remarkNamePinyin;
            private String remarkNameJianpin;
            private String companyName;
            private String headIcon;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNamePinyin() {
                return namePinyin;
            }

            public String getNameJianpin() {
                return nameJianpin;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getRemarkNamePinyin() {
                return remarkNamePinyin;
            }

            public String getRemarkNameJianpin() {
                return remarkNameJianpin;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getHeadIcon() {
                return headIcon;
            }
        }
    }
}
