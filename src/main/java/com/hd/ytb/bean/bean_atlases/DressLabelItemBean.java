/*
 * A label with an int id, a name and a checked flag. labelId has a getter only, so it stays 0 on
 * beans built with setters. Unlike DressStyleItemBean, it is not Serializable.
 */
package com.hd.ytb.bean.bean_atlases;

public class DressLabelItemBean {
    private int labelId;
    private String name;
    private boolean isCheck;

    public int getLabelId() {
        return labelId;
    }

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
