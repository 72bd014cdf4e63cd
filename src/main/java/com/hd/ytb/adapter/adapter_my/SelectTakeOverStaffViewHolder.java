/*
 * Holds one row of the takeover staff list: an avatar loaded as a circle and the name, both filled
 * by SelectTakeOverStaffAdapter.
 */
package com.hd.ytb.adapter.adapter_my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseRecycleViewHolder;

public class SelectTakeOverStaffViewHolder extends BaseRecycleViewHolder {

    ImageView imageIcon;
    TextView textName;

    public SelectTakeOverStaffViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // Views are looked up by id in itemView, with the same ids that MyStaffViewHolder uses.
        imageIcon = (ImageView) itemView.findViewById(R.id.image_staff_icon);
        textName = (TextView) itemView.findViewById(R.id.text_staff_name);
    }
}
