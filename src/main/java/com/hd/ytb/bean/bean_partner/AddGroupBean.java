package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to creating a group (api/Customer/AddGroup): an empty failedMessage means it was
 * made.
 */
public class AddGroupBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String failedMessage;

        public String getFailedMessage() {
            return failedMessage;
        }
    }
}
