/*
 * Shows a list of colours, each row giving the colour name and its total count above a nested
 * vertical list of that colour's sizes. Each ColorAndSizeSubItem supplies the colour, the count
 * and the size list. On every bind, the row's inner list gets a fresh SizesAdapter, which packs
 * the sizes two per row. The outer list is kept by reference, so changes the caller makes to it
 * show only after the caller notifies this adapter.
 */
package com.hd.ytb.adapter.adapter_color_size;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;
import com.hd.ytb.views.ExpandRecycleViewCS;

import java.util.List;

public class ColorsAndSizesAdapter extends RecyclerView.Adapter<ColorsAndSizesAdapter.ViewHolder>{

    private Context context;
    private List<ColorAndSizeSubItem> colorAndSizeSubItems;

    public ColorsAndSizesAdapter(Context context, List<ColorAndSizeSubItem> list) {
        this.context = context;
        this.colorAndSizeSubItems = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the RecyclerView does not supply the layout
        // params for the item layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_info_size,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ColorAndSizeSubItem subBean = colorAndSizeSubItems.get(position);
        ColorAndSizeSubItem.Color color = subBean.getColor();
        List<ColorAndSizeSubItem.Size> sizes = subBean.getSizes();
        holder.txt_color.setText(color.getColorName());
        holder.txt_color_count.setText(String.valueOf(subBean.getCount()));
        // A recycled holder's inner list still holds the previous colour's adapter. Setting a new
        // adapter and layout manager on each bind swaps in this colour's sizes.
        SizesAdapter sonAdapter = new SizesAdapter(context,sizes);
        LinearLayoutManager mvLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.recyclerview_size_count.setLayoutManager(mvLayoutManager);
        holder.recyclerview_size_count.setAdapter(sonAdapter);
    }

    @Override
    public int getItemCount() {
        return colorAndSizeSubItems.size();
    }

    /**
     * Holds the colour name view, the count view and the inner size list, each looked up once per
     * inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_color;
        private TextView txt_color_count;
        private ExpandRecycleViewCS recyclerview_size_count;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_color = (TextView) itemView.findViewById(R.id.txt_color);
            txt_color_count = (TextView) itemView.findViewById(R.id.txt_color_count);
            recyclerview_size_count = (ExpandRecycleViewCS) itemView.findViewById(R.id.recyclerview_size_count);
        }
    }

}
