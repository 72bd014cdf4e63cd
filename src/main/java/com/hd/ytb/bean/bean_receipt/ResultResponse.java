/*
 * Reply to a receipt action whose content is a single int code. content is null if the reply had
 * none, so guard it before calling getResCode.
 */
package com.hd.ytb.bean.bean_receipt;

import com.hd.ytb.bean.bean_base.Response;

public class ResultResponse extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /** 0 when the action was done. */
        private int ResCode;

        public int getResCode() {
            return ResCode;
        }
    }
}
