package com.hd.ytb.request;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Hands an xUtils request's outcome on to an XAPIServiceListener. An HTTP error status reaches
 * onError as its code in text (e.g. "404"); any other failure as its message.
 */
public class XAPIServiceCallBack implements Callback.CommonCallback<String> {
    private final XAPIServiceListener listener;

    public XAPIServiceCallBack(XAPIServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        listener.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof HttpException) {
            listener.onError(String.valueOf(((HttpException) ex).getCode()));
        } else {
            listener.onError(ex.getMessage() != null ? ex.getMessage() : ex.toString());
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        listener.onFinished();
    }
}
