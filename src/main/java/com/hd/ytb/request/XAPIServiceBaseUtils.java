/*
 * Posts through XBaseAPIUtils.baseHeaderPost, using the access string as the full URL and sending
 * params as request parameters. It keeps the latest handle so that stop can cancel it.
 */
package com.hd.ytb.request;

import java.util.Map;

import org.xutils.common.Callback;

public class XAPIServiceBaseUtils {
    /**
     * Each post overwrites this field, so stop cancels only the most recent request.
     */
    private static Callback.Cancelable cancelable;

    public static Callback.Cancelable post(
            XAPIServiceListener apiServiceListener,
            String access, Map<String, String> params) {
        cancelable = XBaseAPIUtils
                .baseHeaderPost(access, "", params,
                        new XAPIServiceCallBack(apiServiceListener));
        return cancelable;
    }

    public static void stop() {
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }

}
