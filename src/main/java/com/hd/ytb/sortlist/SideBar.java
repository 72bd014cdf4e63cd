package com.hd.ytb.sortlist;

import android.content.Context;
import android.util.AttributeSet;

import com.hd.ytb.sortlist.sort_color.SideBarColor;

/**
 * Alphabet index bar (A to Z, then #) beside a list sorted by pinyin. It draws and reports touches
 * as SideBarColor does, so SideBar.OnTouchingLetterChangedListener is that class's listener.
 */
public class SideBar extends SideBarColor {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public SideBar(Context context) {
        super(context);
        left = LETTERS;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = LETTERS;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        left = LETTERS;
    }
}
