package com.hd.ytb.bean.bean_base;

/**
 * The upload server's answer: code 200 with the saved url, or a message.
 */
public class ImageUploadResultBean {

    private int code;
    private String url;
    private String message;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
