package com.hd.ytb.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hd.ytb.utils.JPushResolveUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives what the JPush service delivers: a custom message shows as the notices of the open
 * screens (badges and dialogs), and an opened notification opens the screen it names.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            JPushResolveUtil.setRemindWhenJPush(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            JPushResolveUtil.setActionWhenJPush(context, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        }
    }
}
