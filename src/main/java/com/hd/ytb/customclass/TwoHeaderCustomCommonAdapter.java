/*
 * Adapts a list to a RecyclerView through CommonAdapter, remapping each bound position before
 * passing it to subclasses, optionally highlighting one selected row and wiring item click and
 * long-click callbacks. convert receives the raw position, maps it, installs click handlers for
 * the mapped index, sets the row background, then delegates to convertView. A click reports the
 * item at the mapped index to the listener, stores that index in selectPosition and refreshes the
 * whole list so the highlight moves.
 */
package com.hd.ytb.customclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.utils.Lg;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class TwoHeaderCustomCommonAdapter<T>
        extends CommonAdapter<T> {

    /**
     * When false, convert leaves the row background untouched, so no highlight or reset is
     * applied.
     */
    public boolean isHigntLightEnable = true;
    /**
     * Mapped index of the highlighted row, compared against each row's mapped index in convert and
     * replaced on every click.
     */
    public int selectPosition = -1;

    public boolean isHigntLightEnable() {
        return isHigntLightEnable;
    }

    public void setHigntLightEnable(boolean higntLightEnable) {
        isHigntLightEnable = higntLightEnable;
    }

    public TwoHeaderCustomCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, T t, int position) {
        // Raw position 0 stays 0 and any other position is shifted down by two, e.g. 5 becomes 3
        // and 1 becomes -1; the mapped value is what indexes mDatas in the click handlers.
        int tempposition = 0;
        if (position == 0) {
            tempposition = 0;
        } else
            tempposition = position - 2;

        setCustomClick(holder, tempposition);
        if (isHigntLightEnable) {
            if (tempposition == selectPosition) {
                holder.getConvertView().setBackgroundResource(R.color.yellow_list_item_select);
            } else {
                holder.getConvertView().setBackgroundResource(R.color.transparent);
            }
        }

        convertView(holder, t, tempposition);
    }

    public void setCustomOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    private void setCustomClick(final ViewHolder viewHolder, final int position) {
        if (mOnItemClickListener != null) {
            //设置内容区域点击事件
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before selectPosition changes, so during the callback the
                    // previous selection is still stored.
                    mOnItemClickListener.onItemClick(v, viewHolder, mDatas.get(position), position);
                    selectPosition = position;
                    notifyDataSetChanged();
                    Lg.e("baseadapter", "setCustomClick:position:" + position);
                }
            });

            //设置内容区域长按事件
            viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, mDatas.get(position), position);
                }
            });


        }
    }

    protected abstract void convertView(ViewHolder holder, T t, int position);

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }

}
