/*
 * Maps All, True and False to 0, 1 and 2, so 0 means All and not false.
 */
package com.hd.ytb.enum_define;

public enum Secrecy {
    All(0),
    True(1),
    False(2);

    private int value;
    private Secrecy(int _value){
        value=_value;
    }
    public int getValue(){
        return value;
    }
}
