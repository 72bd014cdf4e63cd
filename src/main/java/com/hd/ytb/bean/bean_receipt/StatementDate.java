package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

public class StatementDate extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /** First day of the next statement. */
        private String BeginDate;
        /** Constants.ADD_STATEMENT_ENABLE when a statement may be sent. */
        private int Enable;

        public String getBeginDate() {
            return BeginDate;
        }

        public int getEnable() {
            return Enable;
        }
    }
}
