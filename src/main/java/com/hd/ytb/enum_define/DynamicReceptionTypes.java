/*
 * Attaches the codes 0 to 3 through getType; unlike DynamicSendTypes, it has no lookup from an int
 * back to a constant.
 */
package com.hd.ytb.enum_define;

public enum  DynamicReceptionTypes {
    RecommendNew(0),
    RecommendAtlas(1),
    BecomeFriends(2), //加互为好友
    OpenFriendAuthentication(3);//开启好友认证
    private int type;
    DynamicReceptionTypes(int type){
        this.type=type;
    }
    public int getType(){
        return type;
    }
}
