/*
 * Mutable uid, name and code triple. Because it is Serializable, it can be stored in an Intent
 * extra and read back as a whole object.
 */
package com.hd.ytb.bean.bean_base;

import java.io.Serializable;

/**
 * One row of SelectItemActivity; it travels back under the extra "SELECT_BEAN".
 */
public class BaseSelectBean implements Serializable {

    private String uid;
    private String name;
    /**
     * Kept apart from uid. All three strings are null until set.
     */
    private String code;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
