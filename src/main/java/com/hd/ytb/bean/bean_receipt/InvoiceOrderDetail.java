/*
 * Holds a sales order reply: a ContentBean naming the customer company and the store, the order
 * number, the piece count and a list of item lines. Each line is an item number with its quantity.
 * Field names are PascalCase, as elsewhere in the receipt module, and every field is read-only
 * here.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * A sales order with its lines (GetOrderDetail).
 */
public class InvoiceOrderDetail extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String CustomerCorp;
        private String CustomerCorpId;
        private String CustomerId;
        private String StoreId;
        private String StoreName;
        private String OrderNo;
        /** Pieces in the order. */
        private int Total;
        /**
         * Order lines; Total is a separate field, so nothing here checks that it equals the sum of
         * the lines' Number values.
         */
        private List<ItemsBean> Items;

        public String getCustomerCorp() {
            return CustomerCorp;
        }

        public String getCustomerCorpId() {
            return CustomerCorpId;
        }

        public String getCustomerId() {
            return CustomerId;
        }

        public String getStoreId() {
            return StoreId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public int getTotal() {
            return Total;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public static class ItemsBean {
            private String ItemNumber;
            /**
             * Quantity for this item number; an int, so a missing value reads 0.
             */
            private int Number;

            public String getItemNumber() {
                return ItemNumber;
            }

            public int getNumber() {
                return Number;
            }
        }
    }
}
