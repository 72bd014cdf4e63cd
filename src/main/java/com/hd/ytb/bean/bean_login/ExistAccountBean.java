package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * Whether a phone number has an account (LoginRequest.EXIST_ACCOUNT): isExist 1 yes, 0 no.
 */
public class ExistAccountBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private int isExist;

        public int getIsExist() {
            return isExist;
        }
    }
}
