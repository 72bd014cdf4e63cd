package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to setting a new password (LoginRequest.FIND_PASS): resCode 0 ok.
 */
public class FindPassBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private int resCode;

        public int getResCode() {
            return resCode;
        }
    }
}
