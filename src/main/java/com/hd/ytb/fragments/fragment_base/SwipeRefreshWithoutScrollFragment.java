package com.hd.ytb.fragments.fragment_base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.hd.ytb.R;

/**
 * Fragment whose list sits directly in a SwipeRefreshLayout (id swipe_container). Subclasses
 * call super.initView(); a pull calls onRefreshing().
 */
public abstract class SwipeRefreshWithoutScrollFragment extends BaseFragment {
    protected SwipeRefreshLayout swipeRefreshLayout;

    public abstract void onRefreshing();

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshing();
            }
        });
    }

    /**
     * Shows the spinner for a load not started by a pull.
     */
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    public void refreshFinished() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
