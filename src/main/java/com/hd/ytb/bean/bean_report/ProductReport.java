/*
 * Holds one product's sales for the reported day, broken down by colour and size. A style number
 * and total count sit at the top, then one Detail per colour with its count and a Size list giving
 * the count for each size name.
 */
package com.hd.ytb.bean.bean_report;

import java.util.List;

/**
 * 日报单款的颜色尺码明细 (api/BusinessProfile/GetProductReport), the content of a
 * BaseRequestBean.
 */
public class ProductReport {

    private String number; // 款号
    private int totalCount;
    private List<Detail> details;

    public String getNumber() {
        return number;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * Replaces the detail list; totalCount is not recomputed from it, so it keeps the value
     * received.
     */
    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public static class Detail {
        private Color color;
        private int count;
        private List<Size> sizes;

        public Color getColor() {
            return color;
        }

        public int getCount() {
            return count;
        }

        public List<Size> getSizes() {
            return sizes;
        }
    }

    /**
     * Has the same shape as ColorAndSizeSubItemBean.ColorBean but is a distinct type, as is Size
     * next to SizeBean, so values of one cannot be passed where the other is expected.
     */
    public static class Color {
        private String colorName;

        public String getColorName() {
            return colorName;
        }
    }

    public static class Size {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
