package com.hd.ytb.bean.bean_my;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to saving the company details (api/My/UpdateMyCorp): resCode 0 ok.
 */
public class UpdateMyCorpBean extends Response {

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
