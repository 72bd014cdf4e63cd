/*
 * Read-only breakdown for one colour: a Color that holds only a name, a total count, and a list of
 * Size entries that each have a name and a count.
 */
package com.hd.ytb.bean.bean_base;

import java.util.List;

/**
 * One colour of a product with its count and its counts per size.
 */
public class ColorAndSizeSubItem {

    private Color color;
    /**
     * This count and the per-size counts are stored independently, and no code here adds them up
     * or compares them.
     */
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
