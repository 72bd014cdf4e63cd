package com.hd.ytb.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the colour/size rows inside another list's row: it takes the height of all its
 * items and leaves scrolling to the outer list.
 */
public class ExpandRecycleViewCS extends RecyclerView {

    public ExpandRecycleViewCS(Context context) {
        this(context, null);
    }

    public ExpandRecycleViewCS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
