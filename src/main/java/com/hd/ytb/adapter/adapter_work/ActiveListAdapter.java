/*
 * A RecyclerView adapter that shows one image per row from a list of image URLs. The base adapter
 * takes the layout from getResourceId and builds holders through getViewHolder. onBindViewHolder
 * then loads the URL at each position into that holder's image view.
 */
package com.hd.ytb.adapter.adapter_work;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseRecycleAdapter;
import com.hd.ytb.adapter.adapter_base.BaseRecycleViewHolder;
import com.hd.ytb.utils.ImageUtils;

import java.util.List;

/**
 * 活动列表：每行一张活动图片
 */
public class ActiveListAdapter extends BaseRecycleAdapter<String, ActiveListAdapter.ActiveViewHolder> {

    public ActiveListAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected int getResourceId() {
        return R.layout.item_square_image;
    }

    @Override
    protected ActiveViewHolder getViewHolder(View view) {
        return new ActiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActiveViewHolder holder, int position) {
        // The list item is passed as the URL, so a null entry reaches ImageUtils.loadImageUrl
        // unchanged.
        ImageUtils.loadImageUrl(context, list.get(position), holder.imageActive);
    }

    /**
     * Stores the caller's list reference rather than a copy, then redraws every row. A later
     * change to that same list shows only after another notify call.
     */
    public void updateList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ActiveViewHolder extends BaseRecycleViewHolder {
        ImageView imageActive;

        ActiveViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            // Finds the img_order view inside item_square_image and keeps it for binding.
            imageActive = (ImageView) itemView.findViewById(R.id.img_order);
        }
    }
}
