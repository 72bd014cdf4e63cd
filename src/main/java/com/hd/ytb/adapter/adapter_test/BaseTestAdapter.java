/*
 * A list adapter with no data behind it that supplies twenty text rows, each labelled from its own
 * position. getCount, getItem and getItemId all derive from the position alone. getView recycles
 * the row view and sets its title from getItem.
 */
package com.hd.ytb.adapter.adapter_test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;

/**
 * 测试用列表：二十行编号文字，供侧滑菜单测试
 */
public class BaseTestAdapter extends android.widget.BaseAdapter {
    /**
     * No data backs the rows, so this constant alone sets how long the list is.
     */
    private static final int COUNT = 20;
    private Context context;

    public BaseTestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Builds the label from the position, so position 3 gives "第3个".
        return "第" + position + "个";
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as a stable id because the rows never change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a holder, findViewById runs on every bind, including for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_test, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_item_title)).setText((String) getItem(position));
        return convertView;
    }
}
