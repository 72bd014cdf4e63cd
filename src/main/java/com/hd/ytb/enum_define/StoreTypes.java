/*
 * Maps Store, Warehouse and FashionRoad to 0, 1 and 2 through getValue.
 */
package com.hd.ytb.enum_define;

public enum StoreTypes {
    Store(0),
    Warehouse(1),
    FashionRoad(2);

    private int value;
    private StoreTypes(int _value){
        value=_value;
    }
    public int getValue(){
        return value;
    }
}
