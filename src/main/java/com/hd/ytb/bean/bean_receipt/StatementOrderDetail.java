/*
 * Holds the lines of one order on a statement. Each line gives an item number, its unit price, a
 * quantity and a subtotal.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

public class StatementOrderDetail extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        public static class ItemsBean {
            private String ItemNumber;
            private double Price;
            private int Number;
            /**
             * Read as sent; this class does not compute it from Price and Number.
             */
            private double SubTotal;

            public String getItemNumber() {
                return ItemNumber;
            }

            public double getPrice() {
                return Price;
            }

            public int getNumber() {
                return Number;
            }

            public double getSubTotal() {
                return SubTotal;
            }
        }
    }
}
