/*
 * Holds a customer's purchases over a period: the overall count and amount, and one SubItemsBean
 * per product number with unit price, count and subtotal. Unlike CustomerReport it extends
 * Response, so it carries the success fields itself, and it offers no setter for its list.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 客户一段时间的采购明细 (api/SalesOrder/GetCustomerPurchaseDetail)
 */
public class CustomerPurchaseDetail extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int count; // 总采购量
        private double subtotal; // 总金额
        private List<SubItemsBean> subItems;

        public int getCount() {
            return count;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public List<SubItemsBean> getSubItems() {
            return subItems;
        }

        public static class SubItemsBean {
            private String productNumber;
            private double unitPrice;
            private int count;
            /**
             * Taken as received. It is not checked against unitPrice times count, and the item
             * subtotals are not summed into the outer subtotal here.
             */
            private double subtotal;

            public String getProductNumber() {
                return productNumber;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public int getCount() {
                return count;
            }

            public double getSubtotal() {
                return subtotal;
            }
        }
    }
}
