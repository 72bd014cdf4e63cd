/*
 * RecyclerView adapter that shows a product colour's sizes two per row, each with its name and
 * count. ViewHolder looks up the four text views once, when it is created. onBindViewHolder maps
 * row p to list indexes 2p and 2p+1, and getItemCount returns the number of such pairs. The size
 * list is fixed at construction, since no method here replaces it.
 */
package com.hd.ytb.adapter.adapter_sale;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_sale.SizeBean;

import java.util.List;

/**
 * 类描述：货号详情内层适配器
 */

public class ColorInfoAdapter extends RecyclerView.Adapter<ColorInfoAdapter.ViewHolder> {
    private List<SizeBean> sizeList;
    private Activity activity;

    public ColorInfoAdapter(Activity activity, List<SizeBean> sizeList) {
        this.activity = activity;
        this.sizeList = sizeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row layout's params while leaving
        // the attaching to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_color_info_son, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row p starts at index 2p, and getItemCount keeps 2p inside the list.
        holder.txt_size_first_title.setText(sizeList.get(position * 2).getName());
        holder.txt_size_first.setText(sizeList.get(position * 2).getCount() + "");
        // With an odd count the last row holds one size. For example, with 5 sizes row 2 reads
        // index 4 and clears the second pair of views, so a reused holder shows no stale size.
        if (position * 2 + 1 < sizeList.size()) {
            SizeBean styleSecond = sizeList.get(position * 2 + 1);
            holder.txt_size_second_title.setText(styleSecond.getName());
            holder.txt_size_second.setText(String.valueOf(styleSecond.getCount()));
        } else {
            holder.txt_size_second_title.setText("");
            holder.txt_size_second.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Rounds half the size count up: 4 sizes give 2 rows, 5 give 2 + 1 = 3, and a null list
        // gives 0.
        int count = 0;
        if (sizeList == null) {
            count = 0;
        } else {
            if (sizeList.size() % 2 == 0) {
                count = sizeList.size() / 2;
            } else {
                count = sizeList.size() / 2 + 1;
            }
        }
        return count;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        //定义控件
        TextView txt_size_first_title, txt_size_first, txt_size_second_title, txt_size_second;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_size_first_title = (TextView) itemView.findViewById(R.id.txt_size_first_title);
            txt_size_first = (TextView) itemView.findViewById(R.id.txt_size_first);
            txt_size_second_title = (TextView) itemView.findViewById(R.id.txt_size_second_title);
            txt_size_second = (TextView) itemView.findViewById(R.id.txt_size_second);

        }
    }
}
