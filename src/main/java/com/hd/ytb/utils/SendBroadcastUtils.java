/*
 * Sends implicit broadcasts through the application context. One method sends just an action, and
 * the other sends ACTION_NOTICE with a NoticeDetail stored under the BC_DETAIL key, which
 * receivers use to read it back.
 */
package com.hd.ytb.utils;

import android.content.Intent;

import com.hd.ytb.app.MyApp;
import com.hd.ytb.enum_define.NoticeDetail;

public class SendBroadcastUtils {

    public static final String ACTION_NOTICE = "action_notice";
    public static final String BC_DETAIL = "bc_detail";
    /** A signature permission: only this app may send the notices that its receivers take. */
    public static final String NOTICE_PERMISSION = "com.hd.ytb.permission.NOTICE";

    public static void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        MyApp.getAppContext().sendBroadcast(intent);
    }

    public static void sendBroadcast(NoticeDetail noticeDetail) {
        Intent intent = new Intent();
        // putExtra takes the NoticeDetail as a Serializable or Parcelable extra, and a receiver
        // must read it with the same BC_DETAIL key.
        intent.putExtra(BC_DETAIL, noticeDetail);
        intent.setAction(ACTION_NOTICE);
        MyApp.getAppContext().sendBroadcast(intent);
    }

}
