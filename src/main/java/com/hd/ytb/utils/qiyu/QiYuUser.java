/*
 * Holds one customer-service user entry: a key, a value, and an optional label and link. Each
 * chained constructor fills one more field and leaves the rest null.
 */
package com.hd.ytb.utils.qiyu;

/**
 * 七鱼客服的一项用户信息, sent as JSON in YSFUserInfo.data.
 */
public class QiYuUser {
    private String key;
    private String value;
    private String label;
    private String href;

    public QiYuUser(String key) {
        this.key = key;
    }

    public QiYuUser(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public QiYuUser(String key, String label, String value) {
        this(key, value);
        this.label = label;
    }

    public QiYuUser(String key, String label, String value, String href) {
        this(key, label, value);
        this.href = href;
    }
}
