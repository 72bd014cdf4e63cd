/*
 * Holds one store row: a selection icon that SelectStoreAdapter switches between selected and
 * unselected, and the store name.
 */
package com.hd.ytb.adapter.adapter_my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseRecycleViewHolder;

public class SelectStoreViewHolder extends BaseRecycleViewHolder {

    ImageView imageSelect;
    TextView textStoreName;


    public SelectStoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // Both views are found by id in itemView.
        imageSelect = (ImageView) itemView.findViewById(R.id.image_select_icon);
        textStoreName = (TextView) itemView.findViewById(R.id.text_store_name);
    }

}
