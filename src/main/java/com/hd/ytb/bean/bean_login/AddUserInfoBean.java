package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to saving the personal details (LoginRequest.ADD_USER_INFO): resCode 0 ok.
 */
public class AddUserInfoBean extends Response {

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
