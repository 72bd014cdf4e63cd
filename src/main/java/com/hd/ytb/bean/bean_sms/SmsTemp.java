/*
 * Holds one occasion's message templates: its name and id, a selected flag, a template type code
 * and a list of ContentItemsBean, each with its own id, text and selected flag. festivalId and a
 * chosen item's id match the parameters of RequestAddMessageHoliday.setFestivalId and
 * setMessageTemplateId.
 */
package com.hd.ytb.bean.bean_sms;

import java.util.List;

/**
 * The templates of one festival or occasion (节日, 生日, 活跃客户 ...).
 */
public class SmsTemp {

    private String festival; // name
    private String festivalId;
    private boolean selected;
    private int templateTypes; // 0 holiday
    private List<ContentItemsBean> contentItems;

    public String getFestival() {
        return festival;
    }

    public String getFestivalId() {
        return festivalId;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getTemplateTypes() {
        return templateTypes;
    }

    public List<ContentItemsBean> getContentItems() {
        return contentItems;
    }

    public static class ContentItemsBean {
        private String id;
        private String content;
        /**
         * Nothing here limits how many items of one occasion are selected at once, and the
         * occasion's own flag is not tied to them.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
