package com.hd.ytb.activitys.activity_base;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;

import com.hd.ytb.R;

/**
 * Pull-to-refresh over a collapsing header: the layout holds an AppBarLayout with id
 * appbar_collapsing and a SwipeRefreshLayout with id swipe_container. A pull works only while
 * the header is fully open; it calls onRefresh() and then refreshing().
 */
public abstract class SwipeRefreshWithCollapsingActivity extends SwipeSideBarActivity {

    /**
     * Called when a pull starts, before refreshing().
     */
    public abstract void onRefresh();

    @Override
    public void initView() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_collapsing);
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(verticalOffset >= 0);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeRefreshWithCollapsingActivity.this.onRefresh();
                refreshing();
            }
        });
    }
}
