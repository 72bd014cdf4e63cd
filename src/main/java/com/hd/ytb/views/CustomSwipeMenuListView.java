package com.hd.ytb.views;

import android.content.Context;
import android.util.AttributeSet;

import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuCreator;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;

/**
 * SwipeMenuListView whose rows all get the same buttons, given by their titles.
 */
public class CustomSwipeMenuListView extends SwipeMenuListView {

    public CustomSwipeMenuListView(Context context) {
        super(context);
    }

    public CustomSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each row gets one button per title, in order; index 0 is the leftmost button.
     */
    public void setSwipeMenu(final String[] titles) {
        setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (String title : titles) {
                    menu.addMenuItem(title);
                }
            }
        });
    }
}
