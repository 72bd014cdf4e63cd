/*
 * Holds one page of sent receipts. content wraps an ItemsBean, which wraps the list of
 * ReceiptItemsBean, so reaching a row takes getContent().getItems().getItems(). Each row gives the
 * customer company, piece count, time, amount, type and status; the last two are small int codes.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of receipts (QueryTabReceiptForm / QueryReceiptForm). The receipt module's JSON keys are
 * PascalCase, as its requests are.
 */
public class ReceiptBean extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * An object, not a list: the page's rows sit one level deeper, under this object's own
         * Items key.
         */
        private ItemsBean Items;

        public ItemsBean getItems() {
            return Items;
        }

        public static class ItemsBean {
            private List<ReceiptItemsBean> Items;

            public List<ReceiptItemsBean> getItems() {
                return Items;
            }

            /**
             * Serializable, and every field is a String or a primitive, so Java serialization can
             * write a row whole.
             */
            public static class ReceiptItemsBean implements Serializable {
                private String Id;
                private String CustomerCorp;
                /**
                 * Pieces on the receipt; an int, so a missing value reads 0.
                 */
                private int Num;
                private String CreateTime;
                /** Negative for a statement that ends in debt. */
                private double Amount;
                /** 0 invoice, 1 statement, 2 custom. */
                private int ReceiptType;
                /** 0 pending, 1 signed, 2 rejected. */
                private int Status;

                public String getId() {
                    return Id;
                }

                public String getCustomerCorp() {
                    return CustomerCorp;
                }

                public int getNum() {
                    return Num;
                }

                public String getCreateTime() {
                    return CreateTime;
                }

                public double getAmount() {
                    return Amount;
                }

                public int getReceiptType() {
                    return ReceiptType;
                }

                public int getStatus() {
                    return Status;
                }
            }
        }
    }
}
