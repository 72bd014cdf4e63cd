package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to a PAD login code (LoginRequest.LOGIN_PAD): result 0 means the PAD is logged in.
 */
public class LoginPadBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private int result;

        public int getResult() {
            return result;
        }
    }
}
