/*
 * Draws the scanner overlay on each draw pass: onDraw works out the scan square from the view's
 * current size, masks the area around it, paints the corner marks and the line, then asks for a
 * redraw of the square 20 ms later, so the line moves one step per pass. laserTop is the only
 * state kept between passes, and drawViewfinder resets it so the next pass starts the sweep at the
 * top again.
 */
package com.hd.ytb.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Overlay on the camera preview: darkens all but the scan square, marks its corners, sweeps a
 * line through it and prints a hint under it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xff4cd964;
    private static final int HINT_COLOR = 0xccffffff;
    private static final String HINT = "将二维码放入框内，即可自动扫描";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;
    /**
     * -1 is above any square top, so the first draw after construction or after drawViewfinder
     * puts the line at frame.top.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** Restarts the sweep and redraws. */
    public void drawViewfinder() {
        laserTop = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The scan square: three quarters of the shorter side, centred, a little above the middle.
        int size = Math.min(width, height) * 3 / 4;
        frame.left = (width - size) / 2;
        // Example: a 1080 by 1920 view gives size 810, left (1080 - 810) / 2 = 135 and top (1920 -
        // 810) / 3 = 370, so the square spans 135 to 945 across and 370 to 1180 down.
        frame.top = (height - size) / 3;
        frame.right = frame.left + size;
        frame.bottom = frame.top + size;
        paint.setColor(MASK_COLOR);
        // Full-width bands above and below plus the strips left and right of the square cover
        // everything outside it, with no overlap.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Each corner is two bars 20 dp long and 4 dp thick; at density 3 that is 60 by 12 pixels.
        int length = (int) (20 * density);
        int thick = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // The line moves down the square and starts again from the top.
        if (laserTop < frame.top || laserTop > frame.bottom - thick) {
            // Also taken when the line has stepped so far that less than the corner thickness is
            // left above the bottom edge.
            laserTop = frame.top;
        }
        // Still drawn with the corner colour set above, inset by the corner thickness on both
        // sides and 2 dp tall.
        canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + density * 2, paint);
        laserTop += (int) (3 * density);

        paint.setColor(HINT_COLOR);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(HINT, width / 2f, frame.bottom + 30 * density, paint);

        // Only the square is invalidated, yet onDraw runs again, so the line moves 3 dp every 20
        // ms for as long as the view is drawn.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
