/*
 * Extends the library CommonAdapter with click-to-highlight: binding shifts each position down by
 * one except 0, attaches click handlers that report the item and remember it as selected, and
 * paints the selected row yellow and others white. A click calls the listener, stores the index
 * and rebinds every row, so the highlight moves to the clicked row. Subclasses fill each row in
 * convertView with the shifted index.
 */
package com.hd.ytb.customclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * isHigntLightEnable确定点击高亮是否启用
 * 自定义的通用适配器，实现了点击高亮的功能
 */
public abstract class CustomCommonAdapter<T> extends CommonAdapter<T> {
    public boolean isHigntLightEnable = true;
    public int defaultPosition = -9999;
    /**
     * Starts at -10000, one below defaultPosition, so no bound index matches until a click.
     */
    public int selectPosition = defaultPosition - 1;

    public boolean isHigntLightEnable() {
        return isHigntLightEnable;
    }

    public void setHigntLightEnable(boolean higntLightEnable) {
        isHigntLightEnable = higntLightEnable;
    }

    public CustomCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, T t, int position) {
        // Positions 0 and 1 both become index 0, and position 3 becomes 2; this shifted index
        // drives the highlight check, the data lookup on click and convertView.
        int tempPosition;
        if (position == 0) {
            tempPosition = 0;
        } else {
            tempPosition = position - 1;
        }
        setCustomClick(holder, tempPosition);
        // When highlighting is disabled the background is not touched here.
        if (isHigntLightEnable) {
            if (tempPosition == selectPosition) {
                holder.getConvertView().setBackgroundResource(R.color.yellow_list_item_select);
            } else {
                holder.getConvertView().setBackgroundResource(R.color.white);
            }
        }
        convertView(holder, t, tempPosition);
    }

    /**
     * Sets -9999, which matches no non-negative index; the change shows only after the next
     * rebind, since nothing is notified here.
     */
    public void clearHightLight() {
        selectPosition = defaultPosition;
    }

    protected abstract void convertView(ViewHolder holder, T t, int position);

    private OnItemClickListener mOnItemClickListener;


    public void setCustomOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Handlers are attached only if a listener was set before this row was bound.
     */
    private void setCustomClick(final ViewHolder viewHolder, final int position) {
        if (mOnItemClickListener != null) {

            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mOnItemClickListener.onItemClick(view, viewHolder, mDatas.get(position), position);

                    selectPosition = position;
                    // Rebinding every row repaints the old selection white and the new one yellow.
                    notifyDataSetChanged();

                }
            });

            viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return mOnItemClickListener.onItemLongClick(view, viewHolder, mDatas.get(position), position);
                }
            });
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);

    }

}
