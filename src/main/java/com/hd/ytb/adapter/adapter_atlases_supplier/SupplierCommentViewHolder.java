/*
 * Looks up the five views of a comment row once, when the holder is made.
 * AtlasesSupplierCommentAdapter can then fill avatar, name, time, comment and reply text on each
 * bind without searching the view tree again.
 */
package com.hd.ytb.adapter.adapter_atlases_supplier;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;

public class SupplierCommentViewHolder extends RecyclerView.ViewHolder {
    ImageView imageIcon;
    TextView textName;
    TextView textTime;
    TextView textComment;
    TextView textCommentBack;

    public SupplierCommentViewHolder(View itemView) {
        super(itemView);
        imageIcon = (ImageView) itemView.findViewById(R.id.image_comment_icon);
        textName = (TextView) itemView.findViewById(R.id.text_comment_name);
        textTime = (TextView) itemView.findViewById(R.id.text_comment_time);
        textComment = (TextView) itemView.findViewById(R.id.text_comment);
        textCommentBack = (TextView) itemView
                .findViewById(R.id.text_comment_back);

    }
}
