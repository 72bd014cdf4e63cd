/*
 * Read-only reply wrapper: the Response state and success flag, plus a content object with a
 * result code and the two new ids.
 */
package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to creating a company (LoginRequest.ADD_CORP_INFO): resCode 0 with the new ids.
 */
public class AddCorpInfoBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Separate from Response.state. A reply can have state 0 and still have a nonzero resCode,
         * so both need checking.
         */
        private int resCode;
        private String empId;
        private String orgId;

        public int getResCode() {
            return resCode;
        }

        public String getEmpId() {
            return empId;
        }

        public String getOrgId() {
            return orgId;
        }
    }
}
