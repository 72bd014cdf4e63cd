/*
 * Maps four colour-adding states to the ints 0 to 3, which getType returns.
 */
package com.hd.ytb.enum_define;

public enum  AddColorType {
    NORMAL(0),
    CUSTOMER_COLOR(1),
    ADD_COLOR_ING(2),
    ADD_COLOR(3);

    private int type;
    AddColorType(int type){
        this.type=type;
    }
    public int getType(){
        return type;
    }
}
