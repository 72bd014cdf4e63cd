package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to an application to join a boss's company (LoginRequest.BIND_CORP): resCode 0 ok.
 */
public class BindCorpBean extends Response {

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
