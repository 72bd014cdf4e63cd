/*
 * setAdapter wraps the caller's adapter in SwipeMenuAdapter, so each row becomes a SwipeRow: a
 * FrameLayout with the menu buttons at its right end and the row's own view on top. On a down,
 * onInterceptTouchEvent records the point and the touched row, and closes an open row when the
 * touch falls outside its buttons. startSwipeIfHorizontal decides when a move becomes a sideways
 * swipe and takes the gesture from the list. onTouchEvent then slides the touched row and, on
 * release, opens or closes it. touchRow, swiping and swallowGesture belong to one gesture, while
 * openRow holds the single open row across gestures.
 */
package com.hd.ytb.swipe_list_view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left under a horizontal swipe and uncover the buttons of a SwipeMenu.
 * A tap on a button closes the row and reports (row position, menu, button index). Without a
 * SwipeMenuCreator it behaves as a plain ListView.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position counts rows of the caller's adapter, without header views; index is the button's
     * place in the menu, from 0.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Each button's width in dp, so a menu is the button count times this: two buttons at density
     * 2 make 320 px.
     */
    private static final int MENU_ITEM_WIDTH_DP = 80;
    private static final int COLOR_FIRST_ITEM = 0xffe94e4e;
    private static final int COLOR_OTHER_ITEM = 0xffc7c7cc;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Distance in pixels a finger must move sideways before a swipe can start.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * Reset on every down; null when the down is not on a SwipeRow, such as a header, a footer or
     * empty space.
     */
    private SwipeRow touchRow;
    private SwipeRow openRow;
    private boolean swiping;
    /** Set when a touch only closed the open row: the rest of that gesture is swallowed. */
    private boolean swallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // Uses the standard list style attribute, so the view looks like a plain ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        // Read on every touch event and every getView; while it is null, touches and rows go
        // straight to ListView and the wrapped adapter.
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped; otherwise the caller's adapter is reached
        // through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /** Slides the open row back, if any. */
    private void closeMenu() {
        if (openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            swallowGesture = false;
            touchRow = rowAt((int) ev.getX(), (int) ev.getY());
            // A touch outside the open row's buttons only closes that row.
            if (openRow != null && (touchRow != openRow || ev.getX() < openRow.getMenuLeft())) {
                closeMenu();
                swallowGesture = true;
                // Intercepting sends the rest of this gesture to onTouchEvent, where
                // swallowGesture consumes it.
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        }
        // After the down, a move that turns into a horizontal swipe is intercepted, taking the
        // gesture away from the row's own views.
        if (swallowGesture || startSwipeIfHorizontal(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        // Consumes every event until up or cancel, and then clears the flag.
        if (swallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        // Events that are not part of a swipe reach ListView, so vertical scrolling and item
        // clicks still work.
        if (!startSwipeIfHorizontal(ev)) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // An open row is dragged from its open offset: with a menu of 320, an open row moved
            // 100 px right goes to -220, and a closed row moved 100 px left goes to -100.
            float start = touchRow == openRow ? -touchRow.getMenuWidth() : 0;
            touchRow.slideTo(start + ev.getX() - downX);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            // Past half the menu width the row stays open, otherwise it slides back.
            if (-touchRow.getOffset() > touchRow.getMenuWidth() / 2f) {
                touchRow.open();
                // openRow can only differ from touchRow here when it was null, because a down on
                // any other row closes the open one and swallows that gesture; so at most one row
                // is ever open.
                openRow = touchRow;
            } else {
                touchRow.close();
                if (openRow == touchRow) {
                    openRow = null;
                }
            }
        }
        return true;
    }

    /** Starts a swipe once the finger has moved far enough and more sideways than up or down. */
    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        // Once started, the swipe lasts until up or cancel in onTouchEvent, or until the next
        // down.
        if (swiping) {
            return true;
        }
        // Only moves can start a swipe, and never on a null touchRow.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || touchRow == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Needs a sideways move past the slop that is also larger than the vertical move: with a
        // slop of 16, dx -30 and dy 10 start a swipe, while dx -30 and dy 40 leave the list to
        // scroll. A rightward swipe on a closed row is clamped to 0 by slideTo.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        swiping = true;
        // The list drops its own press and scroll handling for this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        // Stops parent views, such as a refresh layout, from taking the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private SwipeRow rowAt(int x, int y) {
        // pointToPosition counts header rows, so the child index is the position minus the first
        // visible position.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Headers and footers are not SwipeRows, so they give null and never swipe.
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    private void onMenuButtonClick(SwipeRow row, int index) {
        // Read before closing; INVALID_POSITION means the row is no longer in the list, and then
        // the listener is not called.
        int position = getPositionForView(row);
        closeMenu();
        // closeMenu only closes openRow; this call also closes the clicked row when it is not the
        // one held as open.
        row.close();
        if (onMenuItemClickListener != null && position != INVALID_POSITION) {
            // Subtracting header views gives the caller's index: with one header, list position 3
            // is reported as 2.
            onMenuItemClickListener.onMenuItemClick(position - getHeaderViewsCount(), row.menu, index);
        }
    }

    /** A row: the menu buttons lie at the right, under the content view that slides over them. */
    private class SwipeRow extends FrameLayout {
        private final SwipeMenu menu;
        private final LinearLayout menuView;
        private View contentView;

        /**
         * The menu is fixed for the life of the row and follows it when the row is reused. create
         * receives no position, so it cannot vary the buttons per row.
         */
        SwipeRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // Converts 80 dp to pixels for this screen.
            int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    MENU_ITEM_WIDTH_DP, getResources().getDisplayMetrics());
            List<String> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                TextView button = new TextView(context);
                button.setText(items.get(i));
                button.setTextColor(Color.WHITE);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundColor(i == 0 ? COLOR_FIRST_ITEM : COLOR_OTHER_ITEM);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(SwipeRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Added before the content view, which FrameLayout draws on top, and kept invisible
            // until the row moves.
            menuView.setVisibility(INVISIBLE);
            // END gravity puts the buttons at the right; WRAP_CONTENT makes the width the sum of
            // the buttons.
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            // A list child needs AbsListView layout params.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setContentView(View view) {
            // The wrapped adapter reused this row's content as its convertView, so nothing is
            // swapped.
            if (view == contentView) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Any params the content view brings are converted to FrameLayout params; without them
            // it fills the width with its own height.
            addView(view, params == null ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT) : generateLayoutParams(params));
        }

        int getMenuWidth() {
            // 0 until laid out, so before layout slideTo clamps every offset to 0 and open does
            // not move the content.
            return menuView.getWidth();
        }

        float getMenuLeft() {
            return getWidth() - getMenuWidth();
        }

        float getOffset() {
            return contentView == null ? 0 : contentView.getTranslationX();
        }

        void slideTo(float offset) {
            if (contentView != null) {
                // Kept between -menuWidth and 0: with a menu of 320, -400 becomes -320 and 50
                // becomes 0.
                float clamped = Math.max(-getMenuWidth(), Math.min(0, offset));
                contentView.setTranslationX(clamped);
                // Hidden while closed, so it never shows through a see-through row.
                menuView.setVisibility(clamped < 0 ? VISIBLE : INVISIBLE);
            }
        }

        void open() {
            if (contentView != null) {
                menuView.setVisibility(VISIBLE);
                // The buttons become visible first, then the content slides over 150 ms to uncover
                // them.
                contentView.animate().translationX(-getMenuWidth()).setDuration(150).start();
            }
        }

        void close() {
            if (contentView != null) {
                // Stops a running open animation, which would otherwise keep moving the content
                // after the reset.
                contentView.animate().cancel();
                contentView.setTranslationX(0);
            }
            menuView.setVisibility(INVISIBLE);
        }
    }

    /** Wraps the caller's adapter so that each of its rows sits in a SwipeRow. */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                // Without a creator, the adapter's view is returned unwrapped.
                return adapter.getView(position, convertView, parent);
            }
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                // A reused row is shut at once and dropped as openRow, so an open menu does not
                // carry over to another item.
                row.close();
                if (row == openRow) {
                    openRow = null;
                }
            } else {
                // Only new rows build a menu.
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                row = new SwipeRow(getContext(), menu);
            }
            // The row's old content goes back to the wrapped adapter as convertView, so that
            // adapter's own reuse still works; the parent passed is the row, not the list.
            row.setContentView(adapter.getView(position, row.contentView, row));
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Passing view types through means a reused SwipeRow's content always has the type the
            // wrapped adapter expects for that position.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
