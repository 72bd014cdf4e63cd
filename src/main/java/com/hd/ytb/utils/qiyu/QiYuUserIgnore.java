/*
 * A QiYuUser built from a key alone, carrying a hidden flag that starts true and can be changed
 * through its setter.
 */
package com.hd.ytb.utils.qiyu;

/**
 * 不希望显示值的用户信息
 */
public class QiYuUserIgnore extends QiYuUser {

    private boolean hidden = true;

    public QiYuUserIgnore(String key) {
        super(key);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
