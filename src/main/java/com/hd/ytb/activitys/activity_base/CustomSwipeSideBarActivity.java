package com.hd.ytb.activitys.activity_base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.hd.ytb.R;
import com.hd.ytb.views.CustomSwipeRefreshLayout;

/**
 * Store side bar with pull-to-refresh: the layout holds a CustomSwipeRefreshLayout with id
 * swipe_container. A pull calls refreshing(); swipeRefreshLayout.autoRefresh() shows the spinner
 * for loads not started by a pull, and refreshFinish() hides it.
 */
public abstract class CustomSwipeSideBarActivity extends SideBarActivity {
    protected CustomSwipeRefreshLayout swipeRefreshLayout;

    public abstract void refreshing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing();
            }
        });
    }

    public void refreshFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
