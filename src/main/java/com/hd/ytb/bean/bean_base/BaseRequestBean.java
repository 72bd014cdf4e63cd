package com.hd.ytb.bean.bean_base;

/**
 * The reply envelope {state, isSucceeded, content}; read through a TypeToken that names T.
 */
public class BaseRequestBean<T> {

    private int state;
    private boolean isSucceeded;
    private T content;

    public int getState() {
        return state;
    }

    public boolean isSucceeded() {
        return isSucceeded;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
