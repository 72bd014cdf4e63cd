package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * Whether the account may register a company as its boss (LoginRequest.IS_REG_BOSS): resCode 1
 * yes.
 */
public class IsRegBossBean extends Response {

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
