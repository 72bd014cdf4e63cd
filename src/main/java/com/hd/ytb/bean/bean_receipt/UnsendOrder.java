/*
 * Holds one page of orders still waiting for an invoice receipt. It is nested like the receipt
 * pages (content, then an ItemsBean, then the list), so a row is
 * getContent().getItems().getItems(). Each row is Serializable and gives the order id and number,
 * the customer company, the pieces and the date.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of orders that have no invoice receipt yet (GetUnsendOrder / QueryUnsendOrder).
 */
public class UnsendOrder extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * An object, not a list: the rows sit under this object's own Items key.
         */
        private ItemsBean Items;

        public ItemsBean getItems() {
            return Items;
        }

        public static class ItemsBean {
            private List<UnSendItemsBean> Items;

            public List<UnSendItemsBean> getItems() {
                return Items;
            }

            public static class UnSendItemsBean implements Serializable {
                private String OrderId;
                private String OrderNo;
                private String CustomerCrop;
                /**
                 * Pieces in the order; an int, so a missing value reads 0.
                 */
                private int Num;
                private String OrderDate;

                public String getOrderId() {
                    return OrderId;
                }

                public String getOrderNo() {
                    return OrderNo;
                }

                public String getCustomerCrop() {
                    return CustomerCrop;
                }

                public int getNum() {
                    return Num;
                }

                public String getOrderDate() {
                    return OrderDate;
                }
            }
        }
    }
}
