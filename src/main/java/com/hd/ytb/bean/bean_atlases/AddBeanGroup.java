/*
 * A Serializable request item that pairs one group id, held as a String, with a state flag. It has
 * setters only.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;

public class AddBeanGroup implements Serializable {
    private String groupId;
    /** 0 adds the group, 1 removes it. */
    private int state;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
