/*
 * Holds the views of one staff row: the avatar, the name, the status message and the two action
 * buttons that NyStaffAdapter shows or hides.
 */
package com.hd.ytb.adapter.adapter_my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseRecycleViewHolder;

public class MyStaffViewHolder extends BaseRecycleViewHolder {

    ImageView imageIcon;
    TextView textName;
    TextView textMessage;
    Button btnSure;
    Button btnQuit;


    public MyStaffViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // Each field stays null until initView runs, and each is found by id in the itemView
        // layout.
        imageIcon = (ImageView) itemView.findViewById(R.id.image_staff_icon);
        textName = (TextView) itemView.findViewById(R.id.text_staff_name);
        textMessage = (TextView) itemView.findViewById(R.id.text_staff_message);
        btnSure = (Button) itemView.findViewById(R.id.btn_sure);
        btnQuit = (Button) itemView.findViewById(R.id.btn_quite);
    }
}
