// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the screen a chat notification opens.
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
