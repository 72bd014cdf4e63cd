// Stand-in for the old WeChat SDK (sign-in and pay through the WeChat app, which isn't here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
