/*
 * Holds the logo, name and follower views of one search result row, and forwards a tap on the
 * whole row to the listener it was built with.
 */
package com.hd.ytb.adapter.adapter_atlases_supplier;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.interfaces.OnItemClickListener;

public class SearchClientViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    ImageView imageIcon;
    TextView textName;
    TextView textFocus;
    private OnItemClickListener onItemClickListener;

    public SearchClientViewHolder(View itemView,
            OnItemClickListener onItemClickListener) {
        super(itemView);
        imageIcon = (ImageView) itemView.findViewById(R.id.image_company_icon);
        textName = (TextView) itemView.findViewById(R.id.text_company_name);
        textFocus = (TextView) itemView.findViewById(R.id.text_company_focus);
        this.onItemClickListener = onItemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored. The position is read at tap time, so it follows the
        // holder's current place in the adapter.
        if (onItemClickListener != null) {
            onItemClickListener.onitemClick(v, getPosition());
        }
    }
}
