/*
 * Holds one popup row's expandable grid; PopupRecycleItemAdapter reads the package-visible
 * gridView directly to set a grid adapter on each bind.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseRecycleViewHolder;
import com.hd.ytb.views.ExpandGridView;

public class PopupRecycleViewHolder extends BaseRecycleViewHolder {

    ExpandGridView gridView;

    public PopupRecycleViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        gridView = (ExpandGridView) itemView.findViewById(R.id.gridView);
    }

}
