/*
 * Holds the user-info reply as a Response subclass whose optional content gives name, mobile,
 * avatar, birth date and marital status.
 */
package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The account's personal details (LoginRequest.GET_USER_INFO); birthDate is "yyyy-MM-dd hh:mm:ss".
 * FragmentMy also reads name and mobile.
 */
public class GetUserInfoBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String name;
        private String mobile;
        private String avatar;
        /**
         * Kept as text; callers parse it with the stated pattern themselves.
         */
        private String birthDate;
        /**
         * Marital status as a bare int with no constants here; it reads 0 when nothing filled it.
         */
        private int marry;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public int getMarry() {
            return marry;
        }
    }
}
