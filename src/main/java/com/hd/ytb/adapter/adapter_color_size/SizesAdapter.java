/*
 * Lays out the sizes of one colour two per row, each half showing a size name and its count. The
 * constructor fixes the row count from the list size, and onBindViewHolder maps row p to list
 * indexes p*2 and p*2+1. The row count is computed only once, so the list passed in is expected to
 * keep its size while this adapter is in use.
 */
package com.hd.ytb.adapter.adapter_color_size;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;

import java.util.List;

public class SizesAdapter extends RecyclerView.Adapter<SizesAdapter.ViewHolder>{

    private Context context;
    /**
     * Holds the number of rows, computed once in the constructor from the list size.
     */
    private int itemSize;
    private List<ColorAndSizeSubItem.Size> data;

    public SizesAdapter(Context context, List<ColorAndSizeSubItem.Size> list) {
        this.context = context;
        this.data = list;
        // two sizes per row
        float number = data.size()/2f;
        // Math.round rounds halves up, so this equals the ceiling of n/2. Five sizes give 2.5 and
        // therefore 3 rows, four give 2 rows, one gives 1 row, and an empty list gives 0 rows.
        itemSize = Math.round(number);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_info_size_son,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The first cell of a row always exists, because the row count never exceeds the ceiling
        // of n/2.
        ColorAndSizeSubItem.Size size1 = data.get(position*2);

        holder.text_first_title.setText(size1.getName());
        holder.text_first.setText(String.valueOf(size1.getCount()));
        // On the last row of an odd-sized list, this index equals the list size. For example, row
        // 2 of 5 sizes gives index 5, so the second cell is not filled.
        int index2 = position*2+1;
        if(index2 < data.size()) {
            ColorAndSizeSubItem.Size size2 = data.get(index2);
            holder.text_second_title.setText(size2.getName());
            holder.text_second.setText(String.valueOf(size2.getCount()));
        }
    }

    @Override
    public int getItemCount() {
        return itemSize;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_first_title,text_first,text_second_title,text_second;

        public ViewHolder(View itemView) {
            super(itemView);
            text_first_title = (TextView) itemView.findViewById(R.id.txt_size_first_title);
            text_first = (TextView) itemView.findViewById(R.id.txt_size_first);
            text_second_title = (TextView) itemView.findViewById(R.id.txt_size_second_title);
            text_second = (TextView) itemView.findViewById(R.id.txt_size_second);
        }
    }
}
