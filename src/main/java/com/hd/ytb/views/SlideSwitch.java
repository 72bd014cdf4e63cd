/*
 * Keeps the state in one boolean that onDraw reads on each redraw. setStatus changes it quietly
 * and redraws, while a click through performClick flips it and then reports it. Touches reach the
 * View click handling, which ends in performClick, only while the view is enabled. The default
 * size is 50 by 30 dp, and all drawing stays inside the padding.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob: knob right on a green track when on,
 * left on a grey track when off. A tap flips it and tells the listener (status 0 on, 1 off).
 */
public class SlideSwitch extends View {

    /**
     * Codes sent to the listener: on is 0 and off is 1.
     */
    private static final int SWITCH_ON = 0;
    private static final int SWITCH_OFF = 1;

    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffd8d8d8;
    private static final int COLOR_KNOB = 0xffffffff;

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitch switchView, int status);
    }

    private boolean status;
    private OnSwitchChangedListener onSwitchChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
        this.onSwitchChangedListener = onSwitchChangedListener;
    }

    /** Sets the state without telling the listener. */
    public void setStatus(boolean on) {
        status = on;
        invalidate();
    }

    public boolean isStatus() {
        return status;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The flip comes before the listener call, so the listener gets the new state.
        setStatus(!status);
        if (onSwitchChangedListener != null) {
            onSwitchChangedListener.onSwitchChanged(this, status ? SWITCH_ON : SWITCH_OFF);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch reports the touch as unhandled, so no click and no flip follow.
        return isEnabled() && super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an EXACTLY size, caps the default at an AT_MOST size, and otherwise
        // uses the default; at density 2 the default is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height gives round ends. The knob uses the same radius less a 2 dp
        // border: at density 2 with a 60 px track, that is 30 - 4 = 26 px.
        float radius = track.height() / 2;
        paint.setColor(status ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(COLOR_KNOB);
        float cx = status ? track.right - radius : track.left + radius;
        canvas.drawCircle(cx, track.centerY(), radius - border, paint);
    }
}
