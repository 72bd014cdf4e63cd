/*
 * Sends requests to the resolved service base URL plus an access path, wrapping each listener in
 * XAPIServiceCallBack and delegating to XBaseAPIUtils for a GET or a JSON-body POST. Every method
 * stores the returned handle in one shared static field. Later calls therefore replace earlier
 * handles, and stop cancels only the most recently started request. A handle can be null when
 * XBaseAPIUtils declines to send.
 */
package com.hd.ytb.request;

import com.hd.ytb.app.ServerSetting;
import com.hd.ytb.bean.bean_base.BasePageBean;

import java.util.Map;

import org.xutils.common.Callback;

public class XAPIServiceUtils {
    /**
     * Null until the first request, after stop, or when XBaseAPIUtils returned null without
     * sending.
     */
    private static Callback.Cancelable cancelable;

    public static Callback.Cancelable post(XAPIServiceListener apiServiceListener, String access, Map<String, String> params) {
        cancelable = XBaseAPIUtils.post(ServerSetting.resolve("https://api.service.example/v1.3.1/"), access, params, new XAPIServiceCallBack(apiServiceListener));
        return cancelable;
    }

    public static Callback.Cancelable get(XAPIServiceListener apiServiceListener, String access, Map<String, String> params) {
        cancelable = XBaseAPIUtils.get(ServerSetting.resolve("https://api.service.example/v1.3.1/"), access, params, new XAPIServiceCallBack(apiServiceListener));
        return cancelable;
    }

    public static Callback.Cancelable postObject(XAPIServiceListener apiServiceListener, String access, Map<String, Object> params) {
        cancelable = XBaseAPIUtils.postObject(ServerSetting.resolve("https://api.service.example/v1.3.1/"), access, params, new XAPIServiceCallBack(apiServiceListener));
        return cancelable;
    }

    /**
     * Skips the base URL: the url argument is used exactly as given, and no access path is
     * appended.
     */
    public static Callback.Cancelable postObjectFullUrl(XAPIServiceListener apiServiceListener, String url, Map<String, Object> params) {
        cancelable = XBaseAPIUtils.postObject(url, params, new XAPIServiceCallBack(apiServiceListener));
        return cancelable;
    }
    public static Callback.Cancelable postObject(XAPIServiceListener apiServiceListener, String access, BasePageBean params) {
        cancelable = XBaseAPIUtils.postObject(ServerSetting.resolve("https://api.service.example/v1.3.1/"), access, params, new XAPIServiceCallBack(apiServiceListener));
        return cancelable;
    }
    /**
     * Catch-all overload: any object Gson can serialize becomes the JSON body. The more specific
     * overloads above are chosen at compile time when they match.
     */
    public static Callback.Cancelable postObject(XAPIServiceListener apiServiceListener, String access, Object params) {
        cancelable = XBaseAPIUtils.postObject(ServerSetting.resolve("https://api.service.example/v1.3.1/"), access, params, new XAPIServiceCallBack(apiServiceListener));
        return cancelable;
    }

    public static void stop() {
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }
}
