package com.hd.ytb.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh layout that can show its spinner for a load not started by a pull
 * (autoRefresh), and that can leave sideways drags to its children (setVerticalOnly), e.g. to a
 * list with swipe menus.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private boolean verticalOnly;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the refresh spinner without calling the refresh listener.
     */
    public void autoRefresh() {
        setRefreshing(true);
    }

    public void setVerticalOnly(boolean verticalOnly) {
        this.verticalOnly = verticalOnly;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (verticalOnly) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    horizontalDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - startX);
                    if (horizontalDrag || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                        horizontalDrag = true;
                        return false;
                    }
                    break;
                default:
                    horizontalDrag = false;
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
