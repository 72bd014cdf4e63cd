/*
 * A Response that adds a content object holding a product's count total, product number, store
 * name and a list of colour and size sub-items.
 */
package com.hd.ytb.bean.bean_sale;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

public class ProductSaleDetail extends Response {


    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Being static, it can be created without an outer ProductSaleDetail instance.
     */
    public static class ContentBean {

        /**
         * Reads 0 when never set; nothing here sums the sub-item list into it.
         */
        private int countSum;
        private String productNumber;
        /**
         * Typed as Object, so any value may be stored; a caller expecting text must check the type
         * before casting.
         */
        private Object storeName;
        private List<ColorAndSizeSubItemBean> colorAndSizeSubItem;

        public int getCountSum() {
            return countSum;
        }

        public void setCountSum(int countSum) {
            this.countSum = countSum;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }

        public Object getStoreName() {
            return storeName;
        }

        public void setStoreName(Object storeName) {
            this.storeName = storeName;
        }

        public List<ColorAndSizeSubItemBean> getColorAndSizeSubItem() {
            return colorAndSizeSubItem;
        }

        public void setColorAndSizeSubItem(List<ColorAndSizeSubItemBean> colorAndSizeSubItem) {
            this.colorAndSizeSubItem = colorAndSizeSubItem;
        }
    }
}
