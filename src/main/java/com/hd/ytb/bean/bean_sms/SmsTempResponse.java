/*
 * Holds the reply to the message-template request: the inherited Response fields plus a content
 * object whose only data is the list of SmsTemp entries, read through getters.
 */
package com.hd.ytb.bean.bean_sms;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * 短信模板 (api/Messages/GetMessageTemplate): one SmsTemp per festival or occasion.
 */
public class SmsTempResponse extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SmsTemp> festivalItems;

        public List<SmsTemp> getFestivalItems() {
            return festivalItems;
        }
    }
}
