/*
 * Wraps the advertisement reply as a Response subclass: content holds a list, and each entry gives
 * a picture path, a link path and text.
 */
package com.hd.ytb.bean.bean_manage;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The advertisements shown on the management page (ActionManage.GetAllAdvertisements).
 */
public class Ad extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null when the key is absent, so an empty list and a missing one are not the same thing.
         */
        private List<AdvertisementsBean> advertisements;

        public List<AdvertisementsBean> getAdvertisements() {
            return advertisements;
        }

        public static class AdvertisementsBean {

            private String picPath;
            private String urlPath;
            /**
             * This is the advertisement's own text, separate from the outer content object that
             * shares the name.
             */
            private String content;

            public String getPicPath() {
                return picPath;
            }

            public String getUrlPath() {
                return urlPath;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
