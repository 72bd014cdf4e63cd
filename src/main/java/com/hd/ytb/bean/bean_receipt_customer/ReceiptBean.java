package com.hd.ytb.bean.bean_receipt_customer;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of received receipts (QueryClientTabReceiptForm / QueryClientReceiptForm).
 */
public class ReceiptBean extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private ItemsBean Items;

        public ItemsBean getItems() {
            return Items;
        }

        public static class ItemsBean {
            private List<ReceiptItemsBean> Items;

            public List<ReceiptItemsBean> getItems() {
                return Items;
            }

            public static class ReceiptItemsBean implements Serializable {
                private String Id;
                private String SupplierCorp;
                private int Num;
                private String CreateTime;
                /** Negative for a statement that ends in debt. */
                private double Amount;
                /** 0 invoice, 1 statement, 2 custom. */
                private int ReceiptType;
                /** 0 pending, 1 signed, 2 rejected. */
                private int Status;
                /** Kept only on the phone: a receipt is new until the notice card is opened. */
                private boolean showRedPoint = true;

                public String getId() {
                    return Id;
                }

                public String getSupplierCorp() {
                    return SupplierCorp;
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

                public boolean isShowRedPoint() {
                    return showRedPoint;
                }

                public void setShowRedPoint(boolean showRedPoint) {
                    this.showRedPoint = showRedPoint;
                }

                /**
                 * Two items are the same receipt when their ids match; showRedPoint is left out, so a cached copy
                 * still matches the server's.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (!(o instanceof ReceiptItemsBean)) return false;
                    String otherId = ((ReceiptItemsBean) o).Id;
                    return Id == null ? otherId == null : Id.equals(otherId);
                }

                @Override
                public int hashCode() {
                    return Id == null ? 0 : Id.hashCode();
                }
            }
        }
    }
}
