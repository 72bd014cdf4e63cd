/*
 * Draws a check mark as two straight strokes that grow from their start points, driven by a
 * background thread started from the constructor. The thread advances firstLine to 100, then
 * secondLine to 100, calling postInvalidate each step; onDraw turns each counter into the fraction
 * of its stroke drawn. Colour, stroke width and step delay come from XML attributes read once at
 * construction.
 */
package com.hd.ytb.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.hd.ytb.R;

public class CustomCheckMark extends View {
    private int bgColor;
    private int paintWidth; //画笔宽度


    private Paint mPaint;

    private final int drawTimes = 100;  // 一笔画的次数
    private boolean mark=true;
    private int firstLine=0;  // 第一笔
    private int secondLine=0;   //第二笔
    private int runSpeed;

    public CustomCheckMark(Context context) {
        this(context, null);
    }

    public CustomCheckMark(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载样式
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomCheckMark, defStyleAttr, 0);
        // Only attributes actually set in XML are visited, so an absent one leaves its field at 0
        // (transparent colour, zero width, no sleep between steps) rather than the fallback given
        // in these calls.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CustomCheckMark_bgColor:
                    bgColor = a.getColor(attr, getResources().getColor(R.color.green_swipe));
                    break;
                case R.styleable.CustomCheckMark_paintWidth:
                    // 默认设置为10px
                    paintWidth = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    10, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CustomCheckMark_runSpeed:
                    runSpeed = a.getInt(attr, 20);
                    break;
            }
        }
        a.recycle();

        mPaint = new Paint();
        mPaint.setColor(bgColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(paintWidth);

        startAnination();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw_width holds the view height and draw_height its width, and the coordinates below
        // use them that way.
        int draw_width = this.getHeight();
        int draw_height = this.getWidth();

        // 减去线本身的宽度
        float startx1 = paintWidth / 2;
        float starty1 = draw_width / 2;
        float endx1 = draw_height / 2;
        float endy1 = draw_width - paintWidth / 2;

        float startx2 = draw_height / 2 - paintWidth / 2;
        float starty2 = draw_width - paintWidth / 2;
        float endx2 = draw_height - paintWidth / 2;
        float endy2 = 0;

        // Each stroke is drawn to counter/100 of its length: in a 100x100 view with paintWidth 10
        // the first stroke runs (5,50) to (50,95), so at firstLine 50 it ends at (27.5,72.5).
        canvas.drawLine(startx1, starty1, startx1 + (endx1 - startx1) / drawTimes * firstLine, starty1
                + (endy1 - starty1) / drawTimes * firstLine, mPaint);
        canvas.drawLine(startx2, starty2, startx2 + (endx2 - startx2) / drawTimes * secondLine, starty2
                + (endy2 - starty2) / drawTimes * secondLine, mPaint);

    }

    /**
     * Resets both counters so the mark restarts empty, then animates on a new thread; the loop
     * runs 199 steps, because secondLine starts climbing in the same step that firstLine reaches
     * 100, which is about 4 s at a runSpeed of 20 ms.
     */
    public void startAnination() {
        mark=true;
        firstLine=0;
        secondLine=0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mark) {
                    if (firstLine < 100) {
                        firstLine++;
                    }
                    if (firstLine >= 100) {
                        if (secondLine < 100)
                            secondLine++;
                    }

                    if (secondLine >= 100) {
                        mark = false;
                    }

                    // postInvalidate is used because this loop runs off the UI thread.
                    postInvalidate();
                    try {
                        Thread.sleep(runSpeed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

}
