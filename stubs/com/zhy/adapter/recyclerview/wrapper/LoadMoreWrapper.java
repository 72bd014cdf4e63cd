// Stand-in for the base-rvadapter library (no registry serves it): adds a load-more row after the
// rows of the adapter it wraps and asks the listener for more whenever that row is bound.
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LOAD_MORE = 300000;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private int mLoadMoreLayoutId;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new ChangeForwarder(this));
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mInnerAdapter.getItemCount()) {
            return TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_LOAD_MORE) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // Without a view or layout the row is an empty view that still asks for more.
        View view = mLoadMoreView;
        if (view == null) {
            view = mLoadMoreLayoutId != 0
                    ? LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false)
                    : new View(parent.getContext());
        }
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        } else if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMoreRequested();
        }
    }

    /** The load-more row follows the rows, an empty list's too: binding it there asks for the first page. */
    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + 1;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
