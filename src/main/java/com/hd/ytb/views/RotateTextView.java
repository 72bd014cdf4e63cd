/*
 * Rotates the canvas about the view's centre before the usual text drawing and restores it
 * afterwards, so only the painted text tilts; measuring and layout keep the unrotated size.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned about its centre, like the date on a rubber stamp.
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = -20f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // A negative angle turns counter-clockwise, so the text rises to the right.
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
