/*
 * Draws one dot per picture and highlights the dot whose position equals index; the caller moves
 * the highlight with updateIndex as the shown picture changes.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesPicture;
import com.hd.ytb.utils.DensityUtils;

import java.util.List;

/**
 * 款式图片的页码圆点：每张图片一个，当前图片高亮
 */
public class AtlasesImageIconAdapter extends BaseListAdapter<AtlasesPicture> {
    /**
     * 圆点宽度(dp)，与详情页图标栏每列的宽度一致
     */
    private static final int ICON_WIDTH = 20;
    /**
     * Starts at 0, so the first dot is highlighted before any update.
     */
    private int index;

    public AtlasesImageIconAdapter(Context context, List<AtlasesPicture> list) {
        super(context, list);
    }

    /**
     * Redraws every dot even when the index is unchanged; an index outside the list highlights
     * none.
     */
    public void updateIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = DensityUtils.dp2px(context, ICON_WIDTH);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // A 20 dp square with 6 dp padding on each side leaves 8 dp for the dot image.
            int padding = DensityUtils.dp2px(context, 6);
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageResource(position == index ? R.drawable.guide_dot_selected : R.drawable.guide_dot_normal);
        return imageView;
    }
}
