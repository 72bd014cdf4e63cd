/*
 * Adds pull-to-refresh on top of the base fragment's view: onCreateView lets the superclass build
 * the view, then finds the SwipeRefreshLayout in it, sets the spinner colours and sends each pull
 * to refreshing(). The spinner keeps turning until the subclass calls refreshFinish(), which needs
 * onCreateView to have run, since the field is null before it. The store field is for subclasses;
 * this class does not assign it.
 */
package com.hd.ytb.fragments.fragment_base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.Store;

/**
 * Fragment with pull-to-refresh (a SwipeRefreshLayout with id swipe_container, found once the
 * views are set up) whose host hands it the picked store through onStoreSelect.
 */
public abstract class SwipeSideFragment extends BaseFragment {
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected Store store;

    public abstract void refreshing();

    public abstract void onStoreSelect(Store store);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view must contain swipe_container; otherwise the next call throws on null.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing();
            }
        });
        return view;
    }

    public void refreshFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
