/*
 * Holds the views of one atlases row for a RecyclerView and turns a tap anywhere on the row into
 * an onitemClick call carrying the tapped view and the holder's position.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.interfaces.OnItemClickListener;

/**
 * 图谱类型viewholder
 */
public class AtlasesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Package-private, so an adapter in this package can bind these views directly once the holder
     * is built.
     */
    LinearLayout viewItem;
    ImageView imageProduct;
    TextView textContent;
    TextView textCollect;
    TextView textComment;
    TextView textPublish;
    View viewSpace;
    ImageView imageCompanyIcon;
    TextView textCompanyName;

    OnItemClickListener onItemClickListener;

    public AtlasesViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        viewItem = (LinearLayout) itemView.findViewById(R.id.view_item);
        imageProduct = (ImageView) itemView.findViewById(R.id.image_atlases);
        textContent = (TextView) itemView.findViewById(R.id.text_product_content);
        textCollect = (TextView) itemView.findViewById(R.id.text_collect_number);
        textComment = (TextView) itemView.findViewById(R.id.text_comment_number);
        textPublish = (TextView) itemView.findViewById(R.id.text_publish_number);
        viewSpace = (View) itemView.findViewById(R.id.view_space);
        imageCompanyIcon = (ImageView) itemView.findViewById(R.id.image_company_icon);
        textCompanyName = (TextView) itemView.findViewById(R.id.text_company_name);
        this.onItemClickListener = onItemClickListener;
        // The holder itself is the row's click listener, so each row gets exactly one listener,
        // created along with it.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When no listener was passed in, taps are silently ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onitemClick(view, getPosition());
        }
    }

}
