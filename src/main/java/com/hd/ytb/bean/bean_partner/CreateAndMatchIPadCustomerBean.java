package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to creating a PAD customer in the picked stores
 * (api/Customer/CreateAndMatchIPadCustomer).
 */
public class CreateAndMatchIPadCustomerBean extends Response {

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
