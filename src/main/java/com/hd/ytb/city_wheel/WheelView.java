/*
 * Draws a vertical picker whose whole state is one pixel position: setPosition clamps it and
 * derives currentItem, while touch handling, the Scroller and setCurrentItem only move it. Rows
 * come from the adapter as views that are measured, laid out and drawn by hand, then pooled for
 * the next frame. A turn opens in startTurning and closes when settle finds the position on a row
 * boundary, which computeScroll checks after each Scroller animation.
 */
package com.hd.ytb.city_wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of rows from a WheelViewAdapter. The current row sits in the middle between two
 * lines; dragging or flinging turns the wheel, which then settles on a row, and a tap on a row
 * turns it there. Changing listeners hear each change of the current row (during the turn too),
 * scrolling listeners hear when a turn starts and when it has settled.
 */
public class WheelView extends View {

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int VISIBLE_ITEMS = 5;
    private static final int LINE_COLOR = 0xffd0d0d0;
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /** Scroll position in pixels: row i is centred at position i * itemHeight. */
    private int position;
    private final int itemHeight;
    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * downY measures the touch-slop distance for the whole gesture; lastY gives the step between
     * move events while dragging.
     */
    private float downY, lastY;
    private boolean dragging;
    /**
     * True from startTurning until settle finds the wheel resting on a row, so the started and
     * finished callbacks each fire once per turn.
     */
    private boolean turning;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final Paint shadePaint = new Paint();
    /** Parent handed to the adapter when it makes row views; the rows are drawn, not attached. */
    private final FrameLayout rowParent;
    private final LinkedList<View> recycledItems = new LinkedList<>();
    private final LinkedList<View> recycledEmptyItems = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            recycledItems.clear();
            recycledEmptyItems.clear();
            scroller.forceFinished(true);
            // Keeps the old row when it still exists, otherwise takes the last one: with
            // currentItem 7 and a new list of 3 rows the wheel jumps to row 2 and listeners hear
            // (7, 2).
            setPosition(Math.min(currentItem, Math.max(0, getItemsCount() - 1)) * itemHeight);
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        rowParent = new FrameLayout(context);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Run directly so the position is clamped against the new adapter's count before it ever
        // notifies.
        dataObserver.onChanged();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves straight to the row (kept within the rows) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        // Stops a running fling or snap, which would otherwise move the position again on the next
        // computeScroll.
        scroller.forceFinished(true);
        setPosition(index * itemHeight);
        // The position is now exactly on a row, so settle starts no animation and only ends a turn
        // already in progress.
        settle();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void setPosition(int newPosition) {
        // Clamps to [0, (count - 1) * itemHeight], which is just 0 with no rows; rounding then
        // picks the nearer row, so with itemHeight 100 position 149 gives row 1 and 150 gives row
        // 2.
        int max = Math.max(0, getItemsCount() - 1) * itemHeight;
        position = Math.max(0, Math.min(max, newPosition));
        int item = Math.round((float) position / itemHeight);
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }

    private void startTurning() {
        if (!turning) {
            turning = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void settle() {
        // Nearest row boundary; a non-zero gap is closed by a 200 ms Scroller animation, after
        // which computeScroll calls settle again and the equal branch ends the turn.
        int target = Math.round((float) position / itemHeight) * itemHeight;
        if (target != position) {
            scroller.startScroll(0, position, 0, target - position, SETTLE_DURATION);
            invalidate();
        } else if (turning) {
            turning = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its y goes through setPosition, firing changing listeners as
        // rows pass, and another frame is requested.
        if (scroller.computeScrollOffset()) {
            setPosition(scroller.getCurrY());
            postInvalidate();
        } else if (turning && !dragging) {
            settle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for five rows plus padding and resolveSize keeps that unless the parent's
        // spec is exact or smaller; width takes the parent's size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rows fade out towards the top and bottom edges.
        shadePaint.setShader(new LinearGradient(0, 0, 0, h,
                new int[]{0xeeffffff, 0x00ffffff, 0x00ffffff, 0xeeffffff},
                new float[]{0f, 0.35f, 0.65f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row's band: with height 500, no padding and itemHeight 100 it is 200,
        // and the two lines are drawn at 200 and 300.
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
        if (viewAdapter != null && width > 0) {
            // One row past each half of the visible window, so rows sliding in at the edges are
            // drawn: position 250 with itemHeight 100 draws rows -1 to 5.
            int first = position / itemHeight - VISIBLE_ITEMS / 2 - 1;
            int last = position / itemHeight + VISIBLE_ITEMS / 2 + 1;
            List<View> used = new ArrayList<>();
            List<View> usedEmpty = new ArrayList<>();
            for (int i = first; i <= last; i++) {
                // Indexes outside the list get blank rows, so the first and last items can still
                // sit in the middle.
                boolean empty = i < 0 || i >= getItemsCount();
                View row = empty ? viewAdapter.getEmptyItem(recycledEmptyItems.poll(), rowParent)
                        : viewAdapter.getItem(i, recycledItems.poll(), rowParent);
                if (row == null) {
                    continue;
                }
                (empty ? usedEmpty : used).add(row);
                // No parent lays these rows out, so each is measured and laid out to one row slot
                // before drawing.
                row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                row.layout(0, 0, width, itemHeight);
                canvas.save();
                // Row i lands at centerTop + i * itemHeight - position, so at position i *
                // itemHeight it sits exactly between the lines.
                canvas.translate(getPaddingLeft(), centerTop + i * itemHeight - position);
                row.draw(canvas);
                canvas.restore();
            }
            // Rows go back to the pools only after the loop, so no view is handed out twice in one
            // frame.
            recycledItems.addAll(used);
            recycledEmptyItems.addAll(usedEmpty);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop of the down point stays a tap; past it the drag and
                // the turn begin.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    startTurning();
                }
                if (dragging) {
                    // A finger moving down by 30 px lowers the position by 30, bringing earlier
                    // rows toward the middle.
                    setPosition(position - (int) (event.getY() - lastY));
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // Velocity is in px per second and is negated because an upward finger, with
                    // negative velocity, must raise the position; the fling is bounded to the
                    // rows, and computeScroll snaps wherever it stops.
                    scroller.fling(0, position, 0, -velocity, 0, 0, 0, (getItemsCount() - 1) * itemHeight);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap turns the wheel to the row under the finger.
                    float centerY = getHeight() / 2f;
                    // Offset from the view's middle in rows: height 500, itemHeight 100 and a tap
                    // at y 420 give round(1.7) = 2 rows down, and the target is clamped to the
                    // list.
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    if (rows != 0) {
                        startTurning();
                        int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + rows)) * itemHeight;
                        scroller.startScroll(0, position, 0, target - position, SETTLE_DURATION);
                    }
                    performClick();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
