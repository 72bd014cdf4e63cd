/*
 * Wraps the notice reply as a Response subclass whose content holds a list of notices, each with
 * text and an optional link path.
 */
package com.hd.ytb.bean.bean_manage;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The notices shown on the management page (ActionManage.GetAllNotices).
 */
public class Notices extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null when absent; check it before iterating.
         */
        private List<NoticesBean> notices;

        public List<NoticesBean> getNotices() {
            return notices;
        }

        public static class NoticesBean {

            private String content;
            /**
             * May be null for notices that link nowhere.
             */
            private String urlPath;

            public String getContent() {
                return content;
            }

            public String getUrlPath() {
                return urlPath;
            }
        }
    }
}
