// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the chat screen's colours and avatar.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBackgroundColor;
    public int topTipBarBackgroundColor;
    public int topTipBarTextColor;
    public float topTipBarTextSize;
    public int titleBarStyle;
    public String rightAvatar;
}
