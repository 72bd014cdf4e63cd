/*
 * A name with a checked flag. It is Serializable because AtlasesItemBean keeps a list of these as
 * its labels.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;

public class DressStyleItemBean implements Serializable {
    private String name;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
