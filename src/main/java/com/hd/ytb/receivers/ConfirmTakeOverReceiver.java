package com.hd.ytb.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Registered by the screens of the staff hand-over flow; when the hand-over is confirmed it
 * closes the screen that registered it. BaseActivity.registerReceiver tells it that screen;
 * otherwise the receiving context is taken for it.
 */
public class ConfirmTakeOverReceiver extends BroadcastReceiver {
    private WeakReference<Activity> owner;

    public void setOwner(Activity activity) {
        owner = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BroadcastCode.CONFIRM_TAKE_OVER_ACTION.equals(intent.getAction())) {
            return;
        }
        Context target = owner != null ? owner.get() : context;
        while (target instanceof ContextWrapper && !(target instanceof Activity)) {
            target = ((ContextWrapper) target).getBaseContext();
        }
        if (target instanceof Activity) {
            ((Activity) target).finish();
        }
    }
}
