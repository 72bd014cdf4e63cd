/*
 * Keeps one Matrix as the picture's transform. fitImage resets it to the fit-and-centre scale;
 * zoomBy and panning post changes onto it, each followed by keepInView to pull the picture back
 * into place. Zoom is measured against fitScale, so 1 means fitted, whatever the picture's pixel
 * size. Each touch goes to the scale and gesture detectors first and then drives panning. A new
 * drawable or a size change refits and drops the current zoom.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for viewing a picture: it starts fitted and centred, zooms with two fingers (up to
 * 4x) or a double tap, and pans while zoomed. While zoomed it keeps the touches from a parent
 * pager.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix imageMatrix = new Matrix();
    /**
     * Scratch array reused by getZoom for the matrix's nine entries.
     */
    private final float[] values = new float[9];
    private final RectF bounds = new RectF();
    private float fitScale = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getZoom() > 1.01f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Fits the whole picture into the view, centred. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // The matrix check matters because ImageView's constructor can set an android:src drawable
        // before this class's fields are set. A zero size before layout is caught here, and
        // onSizeChanged refits later.
        if (imageMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole picture fit. For example, a 1000x500 picture in a
        // 500x500 view gives min(0.5, 1) = 0.5, so it is drawn at 500x250 and moved down by (500 -
        // 250) / 2 = 125.
        fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        setImageMatrix(imageMatrix);
    }

    private float getZoom() {
        imageMatrix.getValues(values);
        // The matrix only scales and translates, so the X scale alone gives the size; dividing by
        // fitScale makes a fitted picture read 1.
        return values[Matrix.MSCALE_X] / fitScale;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        // The target is clamped to 1 to MAX_ZOOM, and the matrix is scaled by target / zoom about
        // the focus. For example, at zoom 3 a factor of 2 gives target 4 and a post-scale of 4/3.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        imageMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
        keepInView();
    }

    /** Centres the picture where it is smaller than the view and closes gaps at the edges. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        imageMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                correction(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(imageMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // Works on one axis. Content no larger than the view gets the shift that centres it:
            // 0..300 in 500 gives (500 - 300) / 2 - 0 = 100.
            return (size - (end - start)) / 2 - start;
        }
        // Larger content with a gap at the start moves back by that gap, for example 50..850 in
        // 500 moves by -50. A gap at the end is closed by moving forward; otherwise there is no
        // shift.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The margin above 1 keeps tiny float differences after zooming back to fit from counting
        // as zoomed.
        boolean zoomed = getZoom() > 1.01f;
        if (getParent() != null) {
            // The parent may not intercept while the picture is zoomed or more than one finger is
            // down, so a pager does not page away during a pan or pinch. At fit with one finger,
            // it can.
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch under way, leaving pinch movement to the
                // scale detector.
                if (zoomed && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                }
                // The last position is kept up to date even when not panning, so a pan that starts
                // later does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen goes on panning from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Always consuming the event keeps the rest of each gesture coming to this view.
        return true;
    }
}
