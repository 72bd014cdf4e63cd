package com.hd.ytb.bean.bean_pgyer;

import java.util.List;

/**
 * The update site's answer for the app group: code 0 with one entry per uploaded build.
 */
public class ResponsePgyer {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String appIsLastest;
        private String appVersionNo;
        private String appShortcutUrl;

        public String getAppIsLastest() {
            return appIsLastest;
        }

        public String getAppVersionNo() {
            return appVersionNo;
        }

        public String getAppShortcutUrl() {
            return appShortcutUrl;
        }
    }
}
