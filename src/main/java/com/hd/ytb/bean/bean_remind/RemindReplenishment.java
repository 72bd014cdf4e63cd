/*
 * Holds the restock list: content wraps a list of items, each giving a product's id, number, name,
 * picture, remark and color, plus a flag kept only on the phone. The flag starts true when an item
 * is constructed and is turned off through setShowPoint.
 */
package com.hd.ytb.bean.bean_remind;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;
import java.util.List;

/**
 * Products to restock (GetReplenishProduct).
 */
public class RemindReplenishment extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        /**
         * Serializable, with only Strings and a boolean; since showPoint is not transient, an item
         * serializes whole with its flag.
         */
        public static class ItemsBean implements Serializable {
            private String ProductId;
            private String ProductNumber;
            private String ProductName;
            private String ProductPicture;
            private String Remark;
            private String ColorName;
            /** Kept only on the phone: true until the item is opened. */
            private boolean showPoint = true;

            public String getProductId() {
                return ProductId;
            }

            public String getProductNumber() {
                return ProductNumber;
            }

            public String getProductName() {
                return ProductName;
            }

            public String getProductPicture() {
                return ProductPicture;
            }

            public String getRemark() {
                return Remark;
            }

            public String getColorName() {
                return ColorName;
            }

            public boolean isShowPoint() {
                return showPoint;
            }

            /**
             * Call with false once the item is opened; nothing in this class sets it back to true
             * afterwards.
             */
            public void setShowPoint(boolean showPoint) {
                this.showPoint = showPoint;
            }
        }
    }
}
