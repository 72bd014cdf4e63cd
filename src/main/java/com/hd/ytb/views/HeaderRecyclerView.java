/*
 * Wraps the adapter in a header wrapper only when a header view was set before setAdapter;
 * otherwise it installs the adapter directly. The wrapper is kept in a field so that more headers
 * can be added later and callers can reach it through the getter.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * 自定义RecyclerView<br>
 * c).添加一个HeaderView<br>
 */
public class HeaderRecyclerView extends RecyclerView {

    private View headerView;//head部分的视图

    /**
     * Null until setAdapter runs with a header set, and it stays null when no header was set.
     */
    HeaderAndFooterWrapper headerAndFooterWrapper;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (headerView != null) {
            headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            headerAndFooterWrapper.addHeaderView(headerView);
            super.setAdapter(headerAndFooterWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Needs setHeaderView followed by setAdapter; otherwise the wrapper is null and this call
     * throws NullPointerException.
     */
    public void addHeadView(View view) {
        headerAndFooterWrapper.addHeaderView(view);
    }


    /**
     * Returns null under the same conditions in which addHeadView would fail.
     */
    public HeaderAndFooterWrapper getHeaderAndFooterWrapper() {
        return headerAndFooterWrapper;
    }
}
