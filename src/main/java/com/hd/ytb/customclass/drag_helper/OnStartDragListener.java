package com.hd.ytb.customclass.drag_helper;

import android.support.v7.widget.RecyclerView;

/**
 * Callback through which a drag of the given holder is requested.
 */
public interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag. 如果某个索引被长按则调用此方法
     *
     * @param viewHolder The holder of the view to drag. 长按的 ViewHolder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
