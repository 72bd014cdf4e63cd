package com.hd.ytb.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.interfaces.PullUpScrollViewCallBack;

/**
 * Scroll view that reports reaching its bottom (to load the next page) and whether it is at its
 * top (to restyle a title bar).
 */
public class CustomScrollView extends NestedScrollView {

    private PullUpListViewCallBack callBack;
    private PullUpScrollViewCallBack topCallBack;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(PullUpListViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setTopCallBack(PullUpScrollViewCallBack topCallBack) {
        this.topCallBack = topCallBack;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (topCallBack != null) {
            topCallBack.OnScrollTop(t <= 0);
        }
        View content = getChildAt(0);
        // Reported once each time the bottom is reached by scrolling down.
        if (callBack != null && content != null && t > oldt
                && t + getHeight() >= content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()) {
            callBack.scrollBottomState();
        }
    }
}
