package com.hd.ytb.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CustomSwipeMenuListView that takes the height of all its rows, for use inside a scroll view.
 */
public class ExpandSwipeMenuListView extends CustomSwipeMenuListView {

    public ExpandSwipeMenuListView(Context context) {
        super(context);
    }

    public ExpandSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
