/*
 * Builds and sends xUtils HTTP requests for the request helpers. The POST variants turn params
 * into a JSON string with Gson and pass it to basePost, while baseHeaderPost and GET pass a string
 * map that getParams adds as request parameters. Each send path first calls MyStringUtils.isEmpty;
 * when that reports empty, it calls onFinished on the callback, sends nothing and returns null.
 * Otherwise getParams joins the base URL and access path, attaches any JSON body, the stored
 * Authorization token and the User-Agent, and logs what it builds.
 */
package com.hd.ytb.request;

import com.google.gson.Gson;
import com.hd.ytb.bean.bean_base.BasePageBean;
import com.hd.ytb.utils.FileUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.UserAgentUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.RequestBody;
import org.xutils.http.body.StringBody;
import org.xutils.x;

public class XBaseAPIUtils {
    public static Callback.Cancelable post(String serviceUrl, String access, Map<String, String> params, XAPIServiceCallBack callBack) {

        Gson gson = new Gson();
        String body = "";
        // Null params leave the body empty, and getParams then attaches no body. For example, the
        // map {id=1} becomes the body {"id":"1"}.
        if (params != null) {
            body = gson.toJson(params);
        }
        Callback.Cancelable cancelable = basePost(serviceUrl, access, body, callBack);
        return cancelable;
    }



    public static Callback.Cancelable postObject(String serviceUrl, String access, Map<String, Object> params, XAPIServiceCallBack callBack) {

        Gson gson = new Gson();
        String body = "";
        if (params != null) {
            body = gson.toJson(params);
        }
        Callback.Cancelable cancelable = basePost(serviceUrl, access, body, callBack);
        return cancelable;
    }
    public static Callback.Cancelable postObject(String serviceUrl, String access, BasePageBean params, XAPIServiceCallBack callBack) {

        Gson gson = new Gson();
        String body = "";
        if (params != null) {
            body = gson.toJson(params);
        }
        Callback.Cancelable cancelable = basePost(serviceUrl, access, body, callBack);
        return cancelable;
    }
    public static Callback.Cancelable postObject(String serviceUrl, String access, Object params, XAPIServiceCallBack callBack) {

        Gson gson = new Gson();
        String body = "";
        if (params != null) {
            body = gson.toJson(params);
        }
        Callback.Cancelable cancelable = basePost(serviceUrl, access, body, callBack);
        return cancelable;
    }

    /**
     * Full-URL variant: access is empty, so the request URL is url unchanged.
     */
    public static Callback.Cancelable postObject(String url, Map<String, Object> params, XAPIServiceCallBack callBack) {

        Gson gson = new Gson();
        String body = "";
        if (params != null) {
            body = gson.toJson(params);
        }
        Callback.Cancelable cancelable = basePost(url, "", body, callBack);
        return cancelable;
    }



    /**
     * Unlike post, params are not serialized to JSON but added one by one as request parameters,
     * with no body.
     */
    public static Callback.Cancelable baseHeaderPost(String serviceUrl, String access, Map<String, String> params, XAPIServiceCallBack callBack) {
        Callback.Cancelable cancelable = null;
        if (MyStringUtils.isEmpty("token")) {
            Lg.d("token值为空，请设置后再请求");
            // Only onFinished runs here, and callers get null instead of a handle, so the stop
            // helpers must tolerate null.
            callBack.onFinished();
        } else {
            RequestParams requestParams = getParams(serviceUrl, access, null, params);
            cancelable = x.http().post(requestParams, callBack);
        }
        return cancelable;
    }

    public static Callback.Cancelable get(String serviceUrl, String access, Map<String, String> params, XAPIServiceCallBack callBack) {
        Callback.Cancelable cancelable = baseGet(serviceUrl, access, params, callBack);
        return cancelable;
    }

    /**
     * Shared sender for every JSON-body POST. The body may be empty, and in that case the request
     * goes out without one.
     */
    private static Callback.Cancelable basePost(String serviceUrl, String access, String body, XAPIServiceCallBack callBack) {
        Callback.Cancelable cancelable = null;
        if (MyStringUtils.isEmpty("token")) {
            Lg.d("token值为空，请设置后再请求");
            callBack.onFinished();
        } else {
            RequestParams requestParams = getParams(serviceUrl, access, body, null);
            cancelable = x.http().post(requestParams, callBack);
        }
        return cancelable;
    }

    private static RequestParams getParams(String serviceUrl, String access, String body, Map<String, String> params) {
        Lg.d("请求地址：" + serviceUrl);
        Lg.d("请求方法：" + access);
        FileUtils.writeLog("请求地址：" + serviceUrl);
        FileUtils.writeLog("请求方法：" + access);
        // The access path is appended as-is, so a base ending in "/" plus
        // "api/Inventory/GetTotal4Analysis" yields the base followed directly by that path, with
        // no slash inserted or removed.
        RequestParams requestParams = new RequestParams(serviceUrl + access);
        // Sets the cache max age to 1000 * 60 = 60000, in the unit xUtils uses for this setting.
        requestParams.setCacheMaxAge(1000 * 60);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Lg.d(entry.getKey() + ":::" + entry.getValue());
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }
        // An empty or null body skips this block, so GET and baseHeaderPost requests carry only
        // parameters.
        if (MyStringUtils.isNotEmpty(body)) {
            requestParams.setAsJsonContent(true);
            Lg.d("body::::" + body);
            try {
                RequestBody JsonBody = new StringBody(body, "utf-8");
                JsonBody.setContentType("application/json");
                requestParams.setRequestBody(JsonBody);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Every request carries the value stored under "token" as its Authorization header, read
        // from SPUtils each time a request is built.
        requestParams.addHeader("Authorization", SPUtils.getString("token"));
        requestParams.setHeader("User-Agent", UserAgentUtils.getAgent());
        Lg.d("User-Agent:" + UserAgentUtils.getAgent());
        return requestParams;
    }

    public static Callback.Cancelable baseGet(String serviceUrl, String access, Map<String, String> params, XAPIServiceCallBack callBack) {
        Callback.Cancelable cancelable = null;
        if (MyStringUtils.isEmpty("token")) {
            Lg.d("token值为空，请设置后再请求");
            callBack.onFinished();
        } else {
            // Params are added as request parameters, since a GET sends no body.
            RequestParams requestParams = getParams(serviceUrl, access, null, params);
            // The returned handle lets XAPIServiceUtils.stop cancel this GET.
            cancelable = x.http().get(requestParams, callBack);
        }
        return cancelable;
    }
}
