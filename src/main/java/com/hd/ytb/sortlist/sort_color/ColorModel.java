package com.hd.ytb.sortlist.sort_color;

import com.hd.ytb.enum_define.AddColorType;

import java.io.Serializable;

/**
 * A colour row of the colour picker: a colour from api/Products/GetAllColors (id, name, RGB,
 * isSystem), or the picker's own "add colour" row and input row. sortLetters holds the name of
 * the colour system the row is listed under.
 */
public class ColorModel implements Serializable {

    private String id;
    private String name;
    private int colorR;
    private int colorG;
    private int colorB;
    private boolean isSystem;
    private boolean isCheck;
    private int colorCategory;
    private String sortLetters;
    /** Rows from the server are plain colours until the picker marks them otherwise. */
    private AddColorType colorType = AddColorType.NORMAL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColorR() {
        return colorR;
    }

    public int getColorG() {
        return colorG;
    }

    public int getColorB() {
        return colorB;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getColorCategory() {
        return colorCategory;
    }

    public void setColorCategory(int colorCategory) {
        this.colorCategory = colorCategory;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public AddColorType getColorType() {
        return colorType;
    }

    public void setColorType(AddColorType colorType) {
        this.colorType = colorType;
    }
}
