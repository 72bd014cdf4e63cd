/*
 * Holds the reply to a phone-number boss lookup as a Response subclass whose optional content
 * carries the boss's account id, name, avatar, company and location. Nothing in these classes
 * assigns the fields, so each getter returns null until something outside fills them.
 */
package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

import java.io.Serializable;

/**
 * The boss found by a phone number (LoginRequest.GET_FIND_BOSS_INPUT); no content when none can be
 * bound.
 */
public class GetFindBossInputBean extends Response {

    /**
     * Null when the reply has no content, so check it before reading any boss field.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Implements Serializable so a found boss can be kept or passed around in serialized form;
     * every field is a String, so nothing blocks serialization.
     */
    public static class ContentBean implements Serializable {

        private String bossAid;
        private String bossName;
        private String bossAvatar;
        private String corp;
        private String corpId;
        private String province;
        private String city;

        public String getBossAid() {
            return bossAid;
        }

        public String getBossName() {
            return bossName;
        }

        public String getBossAvatar() {
            return bossAvatar;
        }

        public String getCorp() {
            return corp;
        }

        public String getCorpId() {
            return corpId;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
