/*
 * Adds pull-to-refresh to the store side bar base: after the base onCreate it looks up
 * swipe_container and, when present, forwards each pull gesture to the subclass's refreshing
 * method. The remaining helpers let subclasses stop, show or hide the spinner.
 */
package com.hd.ytb.activitys.activity_base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.hd.ytb.R;

/**
 * 带下拉刷新的侧边栏基类
 */
public abstract class SwipeSideBarActivity extends SideBarActivity {

    protected SwipeRefreshLayout swipeRefreshLayout;

    public abstract void refreshing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefresh();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Layouts without swipe_container skip setup; refreshFinish then does nothing.
        if (swipeRefreshLayout != null) {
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
    }

    /**
     * 关闭刷新样式
     */
    public void refreshFinish() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示refresh,下拉刷新监听不会被触发
     */
    public void showRefresh() {
        // Posting defers the change to the view's message queue, so it can be called from any
        // thread or before the view is laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 隐藏refresh
     */
    public void hideRefresh() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
