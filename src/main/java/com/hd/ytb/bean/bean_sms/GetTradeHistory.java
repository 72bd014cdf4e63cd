/*
 * Holds the message balance and the usage history. balance is the number of messages still
 * available, and each item records one trade with its text, creation time, message count and the
 * employee's name.
 */
package com.hd.ytb.bean.bean_sms;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 短信余额与使用记录 (api/Messages/GetTradeHistory)
 */
public class GetTradeHistory extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int balance; // 可用短信条数
        private List<ItemsBean> items;

        public int getBalance() {
            return balance;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String record;
            /**
             * Kept as the received string; the items are neither parsed by time nor sorted here,
             * and their counts are not summed into balance.
             */
            private String createTime;
            private int count;
            private String employeeName;

            public String getRecord() {
                return record;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getCount() {
                return count;
            }

            public String getEmployeeName() {
                return employeeName;
            }
        }
    }
}
