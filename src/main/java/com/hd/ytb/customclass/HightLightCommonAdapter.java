/*
 * Extends the library CommonAdapter with click-to-highlight using the adapter position as given.
 * Each bound row gets click handlers that report its item and remember its position, and is
 * painted yellow if that position is selected or white otherwise. A click calls the listener
 * first, then stores the position and rebinds every row so the highlight follows. Subclasses fill
 * each row in convertView.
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
 */
public abstract class HightLightCommonAdapter<T> extends CommonAdapter<T> {
    public boolean isHigntLightEnable = true;
    public int defaultPosition = -9999;
    /**
     * Starts at -10000, one below defaultPosition, so no row is highlighted until a click.
     */
    public int selectPosition = defaultPosition - 1;

    public boolean isHigntLightEnable() {
        return isHigntLightEnable;
    }

    public void setHigntLightEnable(boolean higntLightEnable) {
        isHigntLightEnable = higntLightEnable;
    }

    public HightLightCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, T t, int position) {
        int tempposition = position;
        setCustomClick(holder, tempposition);
        if (isHigntLightEnable){
            // The extra check keeps the cleared value -9999 from ever being treated as a
            // selection.
            if (selectPosition != defaultPosition && tempposition == selectPosition) {
                holder.getConvertView().setBackgroundResource(R.color.yellow_list_item_select);
            } else {
                holder.getConvertView().setBackgroundResource(R.color.white);
            }

        }

        convertView(holder, t, tempposition);
    }

    /**
     * Nothing is notified here, so the highlight disappears only when rows are next bound.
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
     * Handlers are attached only when a listener was set before the row was bound; the long-click
     * result comes straight from the listener.
     */
    private void setCustomClick(final ViewHolder viewHolder, final int position) {
        if (mOnItemClickListener != null) {

            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mOnItemClickListener.onItemClick(view, viewHolder, mDatas.get(position), position);

                    selectPosition = position;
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
