// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the signed-in user and the details shown to the service staff (JSON).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
