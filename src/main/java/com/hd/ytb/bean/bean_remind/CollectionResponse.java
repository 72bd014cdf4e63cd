package com.hd.ytb.bean.bean_remind;

import java.io.Serializable;
import java.util.List;

/**
 * Companies that owe money (GetDebtCollection). Callers read isSucceeded as a field.
 */
public class CollectionResponse {
    public boolean isSucceeded;
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        /** The customer of the seller's books that owes. */
        private String CustomerId;
        private String CompanyName;
        private String HeadIcon;
        private double Amount;
        /** 0 when the debt is over its limit, otherwise no trade in 30 days. */
        private int BalanceType;
        /** Set once the row was opened. */
        private boolean ViewFlag;

        public String getCustomerId() {
            return CustomerId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getHeadIcon() {
            return HeadIcon;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public int getBalanceType() {
            return BalanceType;
        }

        public void setBalanceType(int balanceType) {
            BalanceType = balanceType;
        }

        public boolean isViewFlag() {
            return ViewFlag;
        }

        public void setViewFlag(boolean viewFlag) {
            ViewFlag = viewFlag;
        }
    }
}
