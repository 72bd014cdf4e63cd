/*
 * Lets a SwipeRefreshLayout pull-to-refresh only while the touched view sits at the top of its
 * parent, and passes each touch on to an optional second listener.
 */
package com.hd.ytb.customclass;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视图位于顶部时才允许下拉刷新
 */

public class SwipeScrollViewOnTouchListener implements View.OnTouchListener {
    private SwipeRefreshLayout mSwipeView;
    private View.OnTouchListener mOnTouchListener;

    public SwipeScrollViewOnTouchListener(SwipeRefreshLayout mSwipeView){
        this.mSwipeView = mSwipeView;
    }
    public SwipeScrollViewOnTouchListener(SwipeRefreshLayout mSwipeView,View.OnTouchListener mOnTouchListener){
        this.mSwipeView = mSwipeView;
        this.mOnTouchListener = mOnTouchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only an exact 0 enables refreshing; any other position, for example 1.0, disables it.
        if (view.getY()==0){
            mSwipeView.setEnabled(true);
        }else{
            mSwipeView.setEnabled(false);
        }
        if (mOnTouchListener != null){
            mOnTouchListener.onTouch(view,motionEvent);
        }
        // The inner listener's result is ignored and false is always returned, so the event is
        // never consumed here.
        return false;
    }

}
