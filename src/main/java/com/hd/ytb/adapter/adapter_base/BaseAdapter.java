/*
 * Base for RecyclerView adapters that report row clicks and long clicks by position to listeners
 * set on it. Subclasses that override onBindViewHolder must call this version for the listeners to
 * be attached.
 */
package com.hd.ytb.adapter.adapter_base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.interfaces.OnItemLongClickListener;

public abstract class BaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
		this.onItemLongClickListener = onItemLongClickListener;
	}
	
	@Override
	public void onBindViewHolder(final T holder, final int position) {
		if(onItemClickListener != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onitemClick(v, position);
				}
			});
		}
		if(onItemLongClickListener != null){
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onItemLongClickListener.onitemLongClick(v, position);
					// Returning true consumes the long press, so no ordinary click fires after it.
					return true;
				}
			});
		}
	}

}
