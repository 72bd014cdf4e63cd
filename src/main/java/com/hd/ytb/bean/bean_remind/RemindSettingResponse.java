/*
 * Holds the debt reminder settings returned by the server: a public success flag and a nested
 * content object whose on/off switch, frequency, times and message text can only be read through
 * getters. Nothing here checks Frequency or Times, so zero or negative values reach callers
 * unchanged.
 */
package com.hd.ytb.bean.bean_remind;

/**
 * The debt reminder settings (GetDebtCollectionMessages). Callers read isSucceeded as a field.
 */
public class RemindSettingResponse {
    public boolean isSucceeded;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private boolean IsOpen;
        private int Frequency;
        private int Times;
        private String Content;

        public boolean isIsOpen() {
            return IsOpen;
        }

        public int getFrequency() {
            return Frequency;
        }

        public int getTimes() {
            return Times;
        }

        public String getContent() {
            return Content;
        }
    }
}
