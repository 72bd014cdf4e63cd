package com.hd.ytb.bean.bean_base;

/**
 * One row of a detail list: two texts and the object that the row expands to.
 */
public class RecycleModel {

    private String item1;
    private String item2;
    private Object obj;

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
