/*
 * One employee's binding application with personal details and the time it was made; it has no
 * Response wrapper.
 */
package com.hd.ytb.bean.bean_my;

/**
 * The details that an employee sent with an application to bind (api/My/GetApplyBindInfo).
 */
public class GetApplyBindInfo {

    private String avatar;
    private String name;
    private String desc;
    /**
     * Kept as the server's text; it is not parsed here.
     */
    private String applyTime;
    private String mobile;
    private String birthDate;
    /**
     * Marital status as a bare int, reading 0 when unset.
     */
    private int marry;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getMarry() {
        return marry;
    }
}
