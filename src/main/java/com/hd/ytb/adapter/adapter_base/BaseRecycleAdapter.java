/*
 * Base for RecyclerView adapters over a list of items: onCreateViewHolder inflates the subclass's
 * layout, asks the subclass for a holder and hands the holder the click listener, while binding
 * stays with each subclass.
 */
package com.hd.ytb.adapter.adapter_base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.interfaces.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView adapter over a list: rows are inflated from getResourceId() and wrapped by
 * getViewHolder; subclasses bind them. A listener set here is given to every new row.
 */
public abstract class BaseRecycleAdapter<T, VH extends BaseRecycleViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> list;
    private OnItemClickListener onItemClickListener;

    public BaseRecycleAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract int getResourceId();

    protected abstract VH getViewHolder(View view);

    /**
     * The listener is attached only as holders are created, so set it before the first layout;
     * rows built earlier keep their old listener or none.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getResourceId(), parent, false);
        VH holder = getViewHolder(view);
        if (onItemClickListener != null) {
            holder.setOnItemClickListener(onItemClickListener);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
