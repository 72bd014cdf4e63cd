/*
 * Implements the success and error callbacks by only logging the result string. The class stays
 * abstract, so subclasses still have to supply onFinished.
 */
package com.hd.ytb.request;

import com.hd.ytb.utils.Lg;

/**
 * Listener that logs the http response data.
 */
public abstract class XAPICanLogServerListener implements XAPIServiceListener {
    @Override
    public void onSuccess(String resultValue) {
        Lg.d("XAPICanLogServerListener", "onSuccess result:" + resultValue);
    }

    @Override
    public void onError(String error) {
        Lg.d("XAPICanLogServerListener", "onError result:" + error);
    }
}
