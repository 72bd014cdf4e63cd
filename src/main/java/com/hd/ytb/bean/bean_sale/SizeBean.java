package com.hd.ytb.bean.bean_sale;

/**
 * The count of one size within a colour.
 */
public class SizeBean {

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
