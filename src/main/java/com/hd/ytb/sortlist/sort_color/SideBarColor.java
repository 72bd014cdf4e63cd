/*
 * Vertical index bar that draws a column of entries, by default eleven single-character colour
 * groups, in equal slots and highlights the one being touched. Touches are mapped from their y
 * position to a slot. Each time the slot changes, the listener receives that entry and the
 * optional text view shows it. Lifting the finger clears the highlight and hides the text view.
 */
package com.hd.ytb.sortlist.sort_color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.app.MyApp;

public class SideBarColor extends View {
    /* 导航字母条目数据  */
    protected String[] left = {"白", "灰", "黑", "红",
            "黄", "绿", "蓝", "紫", "棕", "花", "透"};
    /**
     * Index of the highlighted entry, -1 when none; touch handling sets it and onDraw reads it.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public SideBarColor(Context context) {
        super(context);
    }

    public SideBarColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the entries and redraws; slot height and touch mapping both follow the new length.
     */
    public void setLeft(String[] _left) {
        left = _left;
        invalidate();
    }

    /**
     * 绘制 BarColor 颜色标题.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer slot height: for a height of 550 and 11 entries each slot is 50 pixels, and any
        // remainder is left unused at the bottom.
        int singleHeight = height / left.length;// 获取每一个字母的高度
        float density = MyApp.getScreenDensity();

        for (int i = 0; i < left.length; i++) {
            paint.setColor(getResources().getColor(R.color.text_gray));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(density*12);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // 控制字体 在屏幕显示的正确位置
            float xPos = width / 2.0F - paint.measureText(left[i]) / 2;
            // The text baseline sits at the bottom of slot i, so in that example entry 0 is drawn
            // at y 50.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(left[i], xPos, yPos, paint);
            // Clears the highlight colour and fake bold so they do not carry over to the next
            // entry; the base settings are applied again at the top of each pass.
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();       // 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Slot under the finger: y 120 on a 550-pixel bar with 11 entries gives 2.4, truncated to
        // 2. Points below the bar give values past the end, which the range check ignores.
        final int c = (int) (y / getHeight() * left.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Acts only when the slot changes, so the listener fires once per entry crossed
                // rather than on every move event.
                if (oldChoose != c) {
                    if (c >= 0 && c < left.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(left[c]);
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(left[c]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture,
        // including the up event that resets it.
        return true;
    }

    /** 向外公开的方法  **/
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String letter);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
}
