/*
 * Wraps a WheelView around a text adapter the picker owns and turns the wheel's change and scroll
 * listeners into one OnSelectListener. Each change of the current item becomes selecting, and the
 * end of a scroll becomes endSelect. The text passed is what the adapter's getItemText gives for
 * that index. Events that happen before a listener is set are dropped.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.util.AttributeSet;

import com.hd.ytb.city_wheel.ArrayWheelAdapter;
import com.hd.ytb.city_wheel.OnWheelChangedListener;
import com.hd.ytb.city_wheel.OnWheelScrollListener;
import com.hd.ytb.city_wheel.WheelView;

import java.util.ArrayList;

/**
 * Wheel of texts. The listener hears each row passed while the wheel turns (selecting) and the
 * row it settles on (endSelect), as (index, text).
 */
public class ScrollerNumberPicker extends WheelView {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private final ArrayWheelAdapter adapter;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayWheelAdapter(context);
        setViewAdapter(adapter);
        // Runs on every change of the wheel's current item, so selecting can fire many times in
        // one fling.
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onSelectListener != null) {
                    onSelectListener.selecting(newValue, adapter.getItemText(newValue));
                }
            }
        });
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reads the current item when the scrolling stops rather than taking it from the
                // event, so endSelect names the row the wheel settled on.
                if (onSelectListener != null) {
                    onSelectListener.endSelect(getCurrentItem(), adapter.getItemText(getCurrentItem()));
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(ArrayList<String> list) {
        adapter.setItems(list);
    }

    /** Shows the row at index; endSelect is not called for it. */
    public void setDefault(int index) {
        setCurrentItem(index);
    }
}
