/*
 * Draws count indicator dots and highlights the one at index. IconAdapterUtils sizes the grid and
 * creates this adapter, and callers then move the highlight with updateIndex. The items carry no
 * data: getItem and getItemId both return the position.
 */
package com.hd.ytb.adapter.adapter_base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.hd.ytb.R;
import com.hd.ytb.utils.DensityUtils;

/**
 * Page indicator dots: one per page, the current one highlighted.
 */
public class ImageIconAdapter extends android.widget.BaseAdapter {
    private final Context context;
    private final int count;
    /**
     * Starts at 0, so the first dot is lit before any update.
     */
    private int index;

    public ImageIconAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    public void updateIndex(int index) {
        // Skips the redraw when the page has not changed.
        if (this.index != index) {
            this.index = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Uses the same width that IconAdapterUtils multiplies by count to size the grid, so
            // each dot fills exactly one column.
            int size = DensityUtils.dp2px(context, IconAdapterUtils.ICON_WIDTH);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // The 6 dp padding on each side shrinks the dot image inside its square.
            int padding = DensityUtils.dp2px(context, 6);
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageResource(position == index ? R.drawable.guide_dot_selected : R.drawable.guide_dot_normal);
        return imageView;
    }
}
