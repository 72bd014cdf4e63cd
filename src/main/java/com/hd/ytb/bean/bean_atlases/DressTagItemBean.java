/*
 * A tag with a String id, a name and a checked flag, all of them settable. It is not Serializable,
 * so it cannot go into a Serializable extra as it is.
 */
package com.hd.ytb.bean.bean_atlases;

public class DressTagItemBean {
    private String id;
    private String name;
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
