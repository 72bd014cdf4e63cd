/*
 * Always wraps the adapter in a load-more wrapper whose bottom view is inflated from the custom
 * layout if one was set, or from layout_loadmore otherwise. The inflated view is kept so that
 * hideLoadMoreView and showLoadMoreView can later toggle it and its direct children. The layout
 * and the listener are read only inside setAdapter, so they must be set before it is called.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.R;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

/**
 * 自定义RecyclerView<br>
 * b).设置加载更多监听<br>
 * c).设置loadMoreView自定义布局<br>
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * Null until setAdapter runs, and replaced by a freshly inflated view on each call.
     */
    private View loadMoreView;

    private LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener;//自动加载更多的监听

    private int loadMoreViewLayout;//自动加载更多view的布局


    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        if (loadMoreViewLayout != 0) {
            // Inflated with this view as parent so that layout params are resolved, but with
            // attachToRoot false, because the wrapper places it as a list item.
            loadMoreView = LayoutInflater.from(getContext()).inflate(loadMoreViewLayout, this, false);
            loadMoreWrapper.setLoadMoreView(loadMoreView);
        }else{
            loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadmore, this, false);
            loadMoreWrapper.setLoadMoreView(loadMoreView);
        }
        if (onLoadMoreListener != null) {
            loadMoreWrapper.setOnLoadMoreListener(onLoadMoreListener);
        }
        super.setAdapter(loadMoreWrapper);
    }

    /**
     * 隐藏底部加载更多控件
     */
    public void hideLoadMoreView(){
        // Does nothing before setAdapter has run.
        if(loadMoreView != null){
            loadMoreView.setVisibility(GONE);
            if(loadMoreView instanceof ViewGroup){
                ViewGroup loadViewGroup = (ViewGroup)loadMoreView;
                // Only direct children are changed; deeper descendants keep their own visibility.
                for(int i =0;i<loadViewGroup.getChildCount();i++){
                    loadViewGroup.getChildAt(i).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 将隐藏的更多控件显示
     */
    public void showLoadMoreView(){
        // Does nothing before setAdapter has run.
        if(loadMoreView != null){
            loadMoreView.setVisibility(VISIBLE);
            if(loadMoreView instanceof ViewGroup){
                ViewGroup loadViewGroup = (ViewGroup)loadMoreView;
                // Each direct child is set visible, so a child that the layout keeps hidden
                // becomes visible here too.
                for(int i =0;i<loadViewGroup.getChildCount();i++){
                    loadViewGroup.getChildAt(i).setVisibility(VISIBLE);
                }
            }
        }
    }

    public void setOnLoadMoreListener(LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreViewLayout(@LayoutRes int loadMoreViewLayout) {
        this.loadMoreViewLayout = loadMoreViewLayout;
    }
}
