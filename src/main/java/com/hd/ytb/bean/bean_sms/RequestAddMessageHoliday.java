/*
 * Request part naming a festival, the chosen template and the message text. The festival and
 * template ids can only be set, while content can also be read back. Its fields are all strings,
 * which Serializable covers directly.
 */
package com.hd.ytb.bean.bean_sms;

import java.io.Serializable;

/**
 * 一个节日的祝福短信
 */
public class RequestAddMessageHoliday implements Serializable {

    private String festivalId;
    private String messageTemplateId;
    private String content;

    public void setFestivalId(String festivalId) {
        this.festivalId = festivalId;
    }

    public void setMessageTemplateId(String messageTemplateId) {
        this.messageTemplateId = messageTemplateId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
