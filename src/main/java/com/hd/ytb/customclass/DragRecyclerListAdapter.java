/*
 * Backs a drag-to-reorder RecyclerView list whose items live in the caller's list, which is
 * changed in place. Each row is inflated from layoutRes and filled by the subclass's convertView,
 * and touching a row starts a drag through the OnStartDragListener. Moves swap two entries and
 * dismissals delete one, each followed by the matching notify call. The view holder tints the row
 * grey during a drag and, when the drag ends, restores it and reports to the OnItemSwapListener.
 */
package com.hd.ytb.customclass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.customclass.drag_helper.ItemTouchHelperAdapter;
import com.hd.ytb.customclass.drag_helper.ItemTouchHelperViewHolder;
import com.hd.ytb.customclass.drag_helper.OnStartDragListener;
import com.hd.ytb.utils.Lg;

import java.util.Collections;
import java.util.List;

/**
 * 拖动RecyclerView的Adapter
 */
public abstract class DragRecyclerListAdapter<T>
        extends RecyclerView.Adapter<DragRecyclerListAdapter.DragItemViewHolder> implements ItemTouchHelperAdapter {

    private Context context;
    private int layoutRes;
    private List<T> mItems;

    private final OnStartDragListener mDragStartListener;
    private OnItemSwapListener onItemSwapListener;

    /**
     * dragListener is called on every touch-down without a null check, so it must be non-null.
     */
    public DragRecyclerListAdapter(Context context, int layoutRes, List<T> mItems, OnStartDragListener dragListener) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.mItems = mItems;
        mDragStartListener = dragListener;
    }

    @Override
    public DragItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.layoutRes, parent, false);
        DragItemViewHolder itemViewHolder = new DragItemViewHolder(view);
        // The swap listener is copied into each holder only here, so setOnItemSwapListener must be
        // called before holders are created for them to report swaps.
        itemViewHolder.setOnItemSwapListener(onItemSwapListener);
        return itemViewHolder;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(final DragItemViewHolder holder, int position) {
        convertView(holder, position);
        // Start a drag whenever the item view is touched
        holder.getItemView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the row's other touch handling
                // still runs.
                return false;
            }
        });
    }

    public abstract void convertView(DragItemViewHolder holder, int position);

    @Override
    public void onItemDismiss(int position) {
        // Removes from the caller's own list, so the removal is visible to anyone holding that
        // list.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two given entries: from 1 to 3 on [a,b,c,d] gives [a,d,c,b].
        // Returning true accepts the move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        Lg.e("test adapter onItemMove", "fromPosition:" + fromPosition + "\ttoPosition:" + toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    public void setOnItemSwapListener(OnItemSwapListener onItemSwapListener) {
        this.onItemSwapListener = onItemSwapListener;
    }

    public static class DragItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        private OnItemSwapListener onItemSwapListener;
        private Drawable background;
        private View itemView;

        public void setOnItemSwapListener(OnItemSwapListener onItemSwapListener) {
            this.onItemSwapListener = onItemSwapListener;
        }

        public DragItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        public View getViewById(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onItemSelected() {
            // Kept so onItemClear can put the original background back after the grey tint.
            background = itemView.getBackground();
            itemView.setBackgroundColor(0xffcccccc);
        }

        @Override
        public void onItemClear() {

            // View.setBackground(Drawable) exists from API 16; older versions fall back to a
            // transparent color instead of the saved drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                itemView.setBackground(background);
            } else {
                itemView.setBackgroundColor(0x00000000);
            }
            Lg.e("test  onItemClear", "onItemClear");
            // Reported on every drag end, whether or not the order actually changed.
            if (onItemSwapListener != null) {
                onItemSwapListener.onItemSwaped();
            }
        }
    }

    public interface OnItemSwapListener {
        void onItemSwaped();
    }


}
