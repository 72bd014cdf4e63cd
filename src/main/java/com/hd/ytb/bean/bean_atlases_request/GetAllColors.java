/*
 * Holds a list of colour systems, each grouping a numeric category, a name and its ColorModel
 * entries; the list is null until setColourSystems is called.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.sortlist.sort_color.ColorModel;

import java.util.List;

public class GetAllColors {


    private List<ColourSystem> colourSystems;

    public List<ColourSystem> getColourSystems() {
        return colourSystems;
    }

    public void setColourSystems(List<ColourSystem> colourSystems) {
        this.colourSystems = colourSystems;
    }

    /**
     * Non-static inner class: creating one directly in Java needs an enclosing GetAllColors
     * instance, written as outer.new ColourSystem().
     */
    public class ColourSystem {
        private int colorCategory;
        private String colourSystemName;
        private List<ColorModel> colors;

        public int getColorCategory() {
            return colorCategory;
        }

        public void setColorCategory(int colorCategory) {
            this.colorCategory = colorCategory;
        }

        public String getColourSystemName() {
            return colourSystemName;
        }

        public void setColourSystemName(String colourSystemName) {
            this.colourSystemName = colourSystemName;
        }

        public List<ColorModel> getColors() {
            return colors;
        }

        public void setColors(List<ColorModel> colors) {
            this.colors = colors;
        }
    }

}
