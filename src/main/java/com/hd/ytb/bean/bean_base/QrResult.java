package com.hd.ytb.bean.bean_base;

/**
 * What a scanned code means: state 1 a user's phone number, 2 a PAD login code, else a link or
 * text.
 */
public class QrResult {

    private int state;
    private String code;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
