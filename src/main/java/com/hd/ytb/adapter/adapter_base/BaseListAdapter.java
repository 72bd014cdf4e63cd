/*
 * Base for ListView adapters over a list of items: it supplies the count, items and ids from the
 * list, and subclasses supply only getView.
 */
package com.hd.ytb.adapter.adapter_base;

import android.content.Context;

import java.util.List;

/**
 * ListView adapter over a list; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateList(List<T> list) {
        // Keeps the given list itself, not a copy, and then redraws.
        this.list = list;
        notifyDataSetChanged();
    }
}
