/*
 * Holds one receipt in full: the customer and supplier sides, the store, the linked order, pieces
 * and amount, a note, pictures, the reason and signer, the status, how it was confirmed, and its
 * times and period. Both the outer class and ContentBean are Serializable, so the whole reply can
 * be passed on as one object. Every field is read-only here.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;

/**
 * One receipt (GetReceiptFormDetail). Serializable, since the custom receipt edit screen gets it as an extra.
 */
public class ReceiptFormDetail extends Response implements Serializable {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * This must stay Serializable too; otherwise serializing the outer object fails on this field
     * with NotSerializableException.
     */
    public static class ContentBean implements Serializable {
        private String Id;
        private String CustomerCorp;
        private String CustomerCorpId;
        private String CustomerId;
        private String SupplierCorp;
        private String SupplierId;
        private String StoreId;
        private String StoreName;
        private String OrderId;
        private String OrderNo;
        /**
         * Pieces on the receipt; an int, so a missing value reads 0.
         */
        private int Num;
        /**
         * A double, so arithmetic on it can show binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double Amount;
        private String Desc;
        /** Picture paths joined with Constants.IMG_PATH_SPLIT. */
        private String Pic;
        private String Reason;
        private String Signer;
        private int Status;
        /** 1 password, 2 fingerprint. */
        private int ConfirmType;
        private String CreateTime;
        private String UpdateTime;
        /**
         * BeginDate and EndDate are kept as strings and are never parsed here, like CreateTime and
         * UpdateTime.
         */
        private String BeginDate;
        private String EndDate;

        public String getId() {
            return Id;
        }

        public String getCustomerCorp() {
            return CustomerCorp;
        }

        public String getCustomerCorpId() {
            return CustomerCorpId;
        }

        public String getCustomerId() {
            return CustomerId;
        }

        public String getSupplierCorp() {
            return SupplierCorp;
        }

        public String getSupplierId() {
            return SupplierId;
        }

        public String getStoreId() {
            return StoreId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public String getOrderId() {
            return OrderId;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public int getNum() {
            return Num;
        }

        public double getAmount() {
            return Amount;
        }

        public String getDesc() {
            return Desc;
        }

        public String getPic() {
            return Pic;
        }

        public String getReason() {
            return Reason;
        }

        public String getSigner() {
            return Signer;
        }

        public int getStatus() {
            return Status;
        }

        public int getConfirmType() {
            return ConfirmType;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public String getEndDate() {
            return EndDate;
        }
    }
}
