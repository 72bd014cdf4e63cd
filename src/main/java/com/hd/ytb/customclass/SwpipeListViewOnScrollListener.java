package com.hd.ytb.customclass;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener for a list inside a SwipeRefreshLayout: pull-to-refresh is on only while the
 * list shows its very top, so pulling down in the middle of the list scrolls it instead.
 */
public class SwpipeListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final SwipeRefreshLayout swipeRefreshLayout;

    public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        boolean atTop = firstVisibleItem == 0 && (first == null || first.getTop() >= view.getPaddingTop());
        swipeRefreshLayout.setEnabled(atTop);
    }
}
