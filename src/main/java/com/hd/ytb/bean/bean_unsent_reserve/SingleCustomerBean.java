/*
 * Holds one customer's counts: the customer name, a count sum and one Item per product, each with
 * its own count and a list of colour and size items.
 */
package com.hd.ytb.bean.bean_unsent_reserve;

import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;

import java.util.List;

/**
 * One customer's reserve, unsent or purchase counts per product
 * (api/PreSaleOrder/GetCustomer...Count), the content of a BaseRequestBean.
 */
public class SingleCustomerBean {

    private String customerName;
    private int countSum;
    private List<Item> items;

    public String getCustomerName() {
        return customerName;
    }

    public int getCountSum() {
        return countSum;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Has the same three fields as SingleDetailBean, here nested as one product of the customer's
     * list.
     */
    public static class Item {
        private String productNumber;
        private int count;
        private List<ColorAndSizeSubItem> colorAndSizeSubItem;

        public String getProductNumber() {
            return productNumber;
        }

        public int getCount() {
            return count;
        }

        public List<ColorAndSizeSubItem> getColorAndSizeSubItem() {
            return colorAndSizeSubItem;
        }
    }
}
