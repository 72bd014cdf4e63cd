/*
 * Pairs each send type with a code from 0 to 4; getType gives the code, and typeOf turns a code
 * back into its constant.
 */
package com.hd.ytb.enum_define;

public enum  DynamicSendTypes {
    RecommendNew2Customer(0),
    RecommendNew2Group(1),
    RecommendAtlas2Customer(2),
    RecommendAtlas2Group(3),
    BecomeFriends(4);//互为好友。
    private int type;
    DynamicSendTypes(int type){
        this.type=type;
    }
    public int getType(){
        return type;
    }


    /**
     * This switch repeats the constructor values, so any constant that is added or renumbered must
     * also change here; an int outside 0 to 4, such as 5 or -1, returns null.
     */
    public static DynamicSendTypes typeOf(int type) {
        switch (type) {
            case 0:
                return RecommendNew2Customer;
            case 1:
                return RecommendNew2Group;
            case 2:
                return RecommendAtlas2Customer;
            case 3:
                return RecommendAtlas2Group;
            case 4:
                return BecomeFriends;
            default:
                return  null;
        }
    }
}
