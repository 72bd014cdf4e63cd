package com.hd.ytb.fragments.fragment_base;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.Store;

/**
 * Fragment with pull-to-refresh over a collapsing header: the layout holds an AppBarLayout with
 * id appbar_collapsing and a SwipeRefreshLayout with id swipe_container. Subclasses call
 * super.initView(); a pull (possible only while the header is fully open) calls onRefreshing().
 * The host hands the store in through setCurrentStore and onStoreSelect.
 */
public abstract class SwipeRefreshWithCollapsingFragment extends BaseFragment {
    protected Store currentStore;
    private SwipeRefreshLayout swipeRefreshLayout;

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
        AppBarLayout appBarLayout = (AppBarLayout) parentView.findViewById(R.id.appbar_collapsing);
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                swipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
    }

    public void setCurrentStore(Store store) {
        currentStore = store;
    }

    public void onStoreSelect(Store store) {
        currentStore = store;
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
