package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to withdrawing that application (LoginRequest.UN_BIND_CORP): resCode 0 ok.
 */
public class UnBindCorpBean extends Response {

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
