package com.hd.ytb.swipe_list_view;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swiped row of a SwipeMenuListView uncovers, from left to right. A
 * SwipeMenuCreator fills one for each row.
 */
public class SwipeMenu {

    private final List<String> menuItems = new ArrayList<>();

    public void addMenuItem(String title) {
        menuItems.add(title);
    }

    public List<String> getMenuItems() {
        return menuItems;
    }
}
