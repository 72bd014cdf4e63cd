/*
 * RecyclerView row holder that looks up a time TextView and a nested RecyclerView once when
 * constructed and hands them back through getters, so binding code avoids repeated lookups.
 */
package com.hd.ytb.bean.bean_atlases_supplier;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;

public class AtlasesSupplierViewHolder extends RecyclerView.ViewHolder {


    TextView textTime ;
    RecyclerView recycle_atlases ;

    public TextView getTextTime() {
        return textTime;
    }

    public RecyclerView getRecycle_atlases() {
        return recycle_atlases;
    }

    public AtlasesSupplierViewHolder(View itemView) {
        super(itemView);
        // If the row layout lacks either id, findViewById returns null and the matching getter
        // returns null.
        textTime = (TextView) itemView.findViewById(R.id.text_time);
        recycle_atlases = (RecyclerView) itemView.findViewById(R.id.recycle_atlases);
    }
}
