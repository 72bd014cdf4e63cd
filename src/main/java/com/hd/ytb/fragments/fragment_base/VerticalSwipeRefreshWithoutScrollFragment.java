package com.hd.ytb.fragments.fragment_base;

import com.hd.ytb.views.CustomSwipeRefreshLayout;

/**
 * As SwipeRefreshWithoutScrollFragment, for lists whose rows are swiped sideways (swipe menus):
 * only vertical pulls refresh, so the swipe_container must be a CustomSwipeRefreshLayout.
 */
public abstract class VerticalSwipeRefreshWithoutScrollFragment extends SwipeRefreshWithoutScrollFragment {

    @Override
    public void initView() {
        super.initView();
        ((CustomSwipeRefreshLayout) swipeRefreshLayout).setVerticalOnly(true);
    }
}
