package com.hd.ytb.adapter.adapter_base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.interfaces.OnItemClickListener;

/**
 * Holder whose initView looks up the row's views; it runs in the constructor.
 */
public abstract class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    protected abstract void initView();

    /**
     * A tap on the row reports the row's current adapter position.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            itemView.setOnClickListener(null);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onitemClick(v, position);
                }
            }
        });
    }
}
