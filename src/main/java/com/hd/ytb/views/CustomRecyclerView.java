/*
 * Extends RecyclerView so that, when a header view has been set, setAdapter wraps the given
 * adapter first in a header wrapper and then in a load-more wrapper before passing it to the base
 * class. The header, listener and load-more layout are only stored by their setters and read
 * inside setAdapter, so they must all be set before setAdapter is called. Changes made afterwards
 * do not reach an adapter that is already installed.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

/**
 * 加载更多的RecyclerView
 * a).添加一个HeaderView<br>
 * b).设置加载更多监听<br>
 * c).设置loadMoreView自定义布局<br>
 */
public class CustomRecyclerView extends RecyclerView {

    private View headerView;//head部分的视图

    private LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener;//自动加载更多的监听

    private int loadMoreViewLayout;//自动加载更多view的布局

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Without a header the adapter is installed unwrapped, so a listener or load-more layout
        // set on this view has no effect in that case.
        if (headerView != null) {
            HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            headerAndFooterWrapper.addHeaderView(headerView);
            // The header wrapper sits inside the load-more wrapper, so the load-more wrapper sees
            // the header as one of its data rows.
            LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);
            // 0 is the int default and means no layout was given, so no custom load-more view is
            // passed to the wrapper.
            if (loadMoreViewLayout != 0) {
                loadMoreWrapper.setLoadMoreView(loadMoreViewLayout);
            }
            if (onLoadMoreListener != null) {
                loadMoreWrapper.setOnLoadMoreListener(onLoadMoreListener);
            }
            super.setAdapter(loadMoreWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void setOnLoadMoreListener(LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreViewLayout(@LayoutRes int loadMoreViewLayout) {
        this.loadMoreViewLayout = loadMoreViewLayout;
    }
}
