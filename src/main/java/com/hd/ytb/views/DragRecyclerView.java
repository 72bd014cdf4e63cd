/*
 * Builds one ItemTouchHelper per list in the constructor and attaches it at once, so the getter
 * always returns a ready helper. Its callback allows vertical moves, plus sideways moves under a
 * GridLayoutManager. It disables long-press drags and swipes, and passes each move on to the
 * adapter.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.hd.ytb.customclass.drag_helper.ItemTouchHelperAdapter;
import com.hd.ytb.customclass.drag_helper.ItemTouchHelperViewHolder;

/**
 * RecyclerView whose items can be dragged to new places. A drag starts when the adapter asks for
 * it through getmItemTouchHelper().startDrag(holder); each step is handed to the adapter's
 * ItemTouchHelperAdapter.onItemMove, and the holder (an ItemTouchHelperViewHolder) hears when it
 * is picked up and dropped.
 */
public class DragRecyclerView extends RecyclerView {

    private final ItemTouchHelper mItemTouchHelper;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Grid cells have neighbours on both sides, so items in a grid may also travel
                // left and right.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                // Zero swipe flags mean the helper never starts a swipe.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                Adapter adapter = recyclerView.getAdapter();
                // True tells the helper that the move happened, so the drag continues from the new
                // spot; an adapter without the interface refuses every move.
                return adapter instanceof ItemTouchHelperAdapter
                        && ((ItemTouchHelperAdapter) adapter).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                // Swiping is off (no swipe flags), so no item is ever swiped away.
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                // The idle state comes with a null holder when a drag ends, so pickup is signalled
                // only for active states, and drop is left to clearView.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
                    ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
                // The superclass first resets the translation the drag applied, and then the
                // holder restores its own look.
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof ItemTouchHelperViewHolder) {
                    ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(this);
    }

    public ItemTouchHelper getmItemTouchHelper() {
        return mItemTouchHelper;
    }
}
