package com.hd.ytb.bean.bean_sale;

import java.util.List;

/**
 * One colour of a product with its count and the count per size.
 */
public class ColorAndSizeSubItemBean {

    private ColorBean color;
    private int count;
    private List<SizeBean> sizes;

    public ColorBean getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public List<SizeBean> getSizes() {
        return sizes;
    }

    public static class ColorBean {
        private String colorName;

        public String getColorName() {
            return colorName;
        }
    }
}
