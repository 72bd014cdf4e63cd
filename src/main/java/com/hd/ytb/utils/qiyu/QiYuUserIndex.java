/*
 * A QiYuUser that takes a key, label, value and optional link, plus an int index. The index
 * controls display position, and login uses 0 for company and 1 for identity.
 */
package com.hd.ytb.utils.qiyu;

/**
 * 有顺序的用户信息
 */
public class QiYuUserIndex extends QiYuUser {

    /**
     * 该字段控制显示的位置
     */
    private int index ;

    public QiYuUserIndex(int index, String key, String label, String value) {
        super(key, label, value);
        this.index = index;
    }

    public QiYuUserIndex(int index, String key, String label, String value, String href) {
        super(key, label, value, href);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
