package com.hd.ytb.enum_define;

/*
* 1.陌生人
* 2.未加好友
* 3.已加好友
*
* */
public enum CustomerStatus {
    /**
     * There are no explicit codes, so reordering changes ordinal() for these constants.
     */
    STRANGER,    // 陌生人
    VERIFIED,    // 未加好友
    ADDED        // 已加好友
}
