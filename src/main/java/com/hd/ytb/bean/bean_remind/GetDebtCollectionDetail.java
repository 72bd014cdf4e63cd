/*
 * Holds one company's debt history: content wraps a list of items, each a time and the amount for
 * that day. Unlike most replies here it does not extend Response, so isSucceeded is its own public
 * field.
 */
package com.hd.ytb.bean.bean_remind;

import java.util.List;

/**
 * A company's debt history (GetDebtCollectionDetail). Callers read isSucceeded as a field.
 */
public class GetDebtCollectionDetail {
    public boolean isSucceeded;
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
            private String CreateTime;
            /**
             * Amount for the day of CreateTime, a double taken as sent.
             */
            private double DaliyAmount;

            public String getCreateTime() {
                return CreateTime;
            }

            public double getDaliyAmount() {
                return DaliyAmount;
            }
        }
    }
}
