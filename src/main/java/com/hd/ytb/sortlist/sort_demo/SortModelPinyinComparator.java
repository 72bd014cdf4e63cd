/*
 * Orders SortModel items by their sort letters: any item whose letters are "#" goes after all
 * others, and the rest compare as strings.
 */
package com.hd.ytb.sortlist.sort_demo;

import com.hd.ytb.bean.bean_partner.SortModel;

import java.io.Serializable;
import java.util.Comparator;

public class SortModelPinyinComparator implements Comparator<SortModel>, Serializable {
    public int compare(SortModel o1, SortModel o2) {
        return o2.getSortLetters().equals("#") ? (o1.getSortLetters().equals("#") ? 0 : -1) : o1.getSortLetters().equals("#") ? 1 : o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
