package com.hd.ytb.request;

/**
 * Callback interface for http requests.
 */
public interface XAPIServiceListener {
    /**
     * access success data after http request;
     *
     * @param resultValue
     */
    void onSuccess(String resultValue);

    /**
     * accees failed  data after  http request;
     *
     * @param error
     */
    void onError(String error);

    /**
     * Also called on its own, without onSuccess or onError, when XBaseAPIUtils skips sending a
     * request.
     */
    void onFinished();
}
