package com.hd.ytb.bean.bean_atlases_request;

/**
 * Reply to adding an own colour or size: the new id, and state 0 when it was added.
 */
public class AddOrganizationColor {
    private String id;
    private int state;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
