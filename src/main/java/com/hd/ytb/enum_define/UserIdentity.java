/*
 * Codes a user's role as 0 for boss, 1 for employee and 2 for resigned, read through getValue.
 */
package com.hd.ytb.enum_define;

public enum  UserIdentity {
    Boss(0),
    Employee(1),
    Resigned(2);

    private int value;
    private UserIdentity(int _value){
        value=_value;
    }
    public int getValue(){
        return value;
    }
}
