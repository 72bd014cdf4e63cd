/*
 * Holds the marital status codes for requests, 0 for unmarried and 1 for married, which getValue
 * returns.
 */
package com.hd.ytb.enum_define;

/**
 * 婚姻状况
 * @requestBody MaritalStatus 0 未婚 ; 1 已婚
 */
public enum MaritalStatus {
    UnMarried(0),
    Married(1);

    int value;

    MaritalStatus(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
