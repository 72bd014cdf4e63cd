// Stand-in for the JPush SDK (a push service that can't be had here): records calls; no server
// pushes anything. Once the app has called init, what a test broadcasts with ACTION_PUSH (what the
// push server would send) is handed to the app's receiver as the service does: a custom message
// (EXTRA_MESSAGE) as ACTION_MESSAGE_RECEIVED, a notification the user opened (the JSON of its
// extras in EXTRA_EXTRA) as ACTION_NOTIFICATION_OPENED.
package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** The stand-in's own action: a push as the server sends it. */
    public static final String ACTION_PUSH = "cn.jpush.android.standin.PUSH";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean resumed;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent push) {
                Intent intent = new Intent(push.hasExtra(EXTRA_EXTRA) ? ACTION_NOTIFICATION_OPENED : ACTION_MESSAGE_RECEIVED);
                intent.addCategory(context.getPackageName());
                intent.setPackage(context.getPackageName());
                intent.putExtras(push);
                context.sendBroadcast(intent);
            }
        }, new IntentFilter(ACTION_PUSH));
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
