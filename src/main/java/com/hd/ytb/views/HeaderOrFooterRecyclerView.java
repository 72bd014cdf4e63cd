/*
 * Wraps each adapter passed to setAdapter in a header-and-footer wrapper and keeps that wrapper so
 * views can be added after the adapter is installed. Every setAdapter call builds a new wrapper,
 * so headers and footers added earlier are dropped along with the old wrapper.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * 添加HeaderView或者FootView的RecyclerView
 * <br/>
 * a：使用该RecyclerView时需先调用<b>setAdapter()</b>方法<br/>
 * b：再调用<b>addHeaderView()</b>或<b>addFooterView()</b><br/>
 */
public class HeaderOrFooterRecyclerView extends RecyclerView {

    private HeaderAndFooterWrapper headerAndFooterWrapper;

    public HeaderOrFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderOrFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        super.setAdapter(headerAndFooterWrapper);
    }

    public void addHeaderView(View view) {
        // Before the first setAdapter the wrapper is null, and the view is silently ignored.
        if(headerAndFooterWrapper != null) {
            headerAndFooterWrapper.addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if(headerAndFooterWrapper != null) {
            // The wrapper's method for footers is named addFootView.
            headerAndFooterWrapper.addFootView(view);
        }
    }
}
