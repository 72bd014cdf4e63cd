package com.hd.ytb.bean.bean_base;

/**
 * The reply envelope without content: state 0 means the call went through.
 */
public class Response {

    private int state;
    // read as a field too (response.isSucceeded), so it stays public
    public boolean isSucceeded;

    public int getState() {
        return state;
    }

    public boolean isIsSucceeded() {
        return isSucceeded;
    }
}
