// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the chat's settings.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
