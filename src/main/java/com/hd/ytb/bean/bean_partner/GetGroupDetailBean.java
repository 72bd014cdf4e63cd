/*
 * Describes one group: ContentBean holds its image, name, customer and visible-product counts, a
 * remark and a list of CustomersBean that carry only an avatar. image, name and remark have
 * setters so the object can be updated in place, while the counts and the list cannot.
 */
package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * One group with the avatars of its first customers (api/Customer/GetGroupDetail).
 */
public class GetGroupDetailBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String image;
        private String name;
        /**
         * The full count of the group's customers. It can exceed customers.size(), because the
         * list holds only the first customers' avatars.
         */
        private int customerCount;
        private int visualProductCount;
        private List<CustomersBean> customers;
        private String remark;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCustomerCount() {
            return customerCount;
        }

        public int getVisualProductCount() {
            return visualProductCount;
        }

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public static class CustomersBean {

            private String headIcon;

            public String getHeadIcon() {
                return headIcon;
            }
        }
    }
}
