// Stand-in for the old WeChat SDK (sign-in and pay through the WeChat app, which isn't here): the
// API it makes never registers, as no WeChat app is installed to register with.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }
        };
    }
}
