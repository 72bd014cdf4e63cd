package com.hd.ytb.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Actions of the app's own broadcasts, and a sender for them.
 */
public class BroadcastCode {
    /**
     * Sent when a staff hand-over is confirmed; the screens of the hand-over flow close on it.
     */
    public static final String CONFIRM_TAKE_OVER_ACTION = "confirm_take_over_action";

    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }
}
