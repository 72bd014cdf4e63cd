/*
 * Read-only profile of a boss. It holds an account id, avatar, name, mobile, company logo and
 * company name, a location split into province, city, district and address, and an unbind flag.
 * There are no setters, so every value comes from whatever fills the object.
 */
package com.hd.ytb.bean.bean_base;

/**
 * The boss of the logged-in employee (api/My/GetMyBoss); log is the company logo.
 */
public class BossBean {

    private String aid;
    private String avatar;
    private String name;
    private String mobile;
    private String log;
    private String corp;
    /**
     * Location is four separate strings, and nothing here joins them.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Defaults to false when never filled.
     */
    private boolean applyUnBind;

    public String getAid() {
        return aid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLog() {
        return log;
    }

    public String getCorp() {
        return corp;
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

    public boolean isApplyUnBind() {
        return applyUnBind;
    }
}
