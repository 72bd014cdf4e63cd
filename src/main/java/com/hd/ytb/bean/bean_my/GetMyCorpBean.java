/*
 * Holds the company-details reply as a Response subclass whose content gives the corp id, logo
 * path, name, phone and address parts.
 */
package com.hd.ytb.bean.bean_my;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The company details for editing (api/My/GetMyCorp); log is the logo path.
 */
public class GetMyCorpBean extends Response {

    /**
     * Null when the reply carries no content.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * The key that identifies which company these details belong to.
         */
        private String corpId;
        private String log;
        private String corp;
        private String tel;
        private String province;
        private String city;
        private String district;
        /**
         * Street address only; province, city and district are separate fields, so a display
         * string must join them.
         */
        private String address;

        public String getCorpId() {
            return corpId;
        }

        public String getLog() {
            return log;
        }

        public String getCorp() {
            return corp;
        }

        public String getTel() {
            return tel;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }
    }
}
