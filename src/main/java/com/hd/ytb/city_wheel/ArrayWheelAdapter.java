/*
 * Feeds text rows to a WheelView: setItems replaces the adapter's own copy of the list and
 * notifies registered observers, and the wheel then asks for row views by index, handing back
 * earlier views for reuse.
 */
package com.hd.ytb.city_wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list of texts: each row is a centred, single-line TextView.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {

    private static final int TEXT_COLOR = 0xff333333;

    private final Context context;
    /**
     * Filled by copying, so later edits to the caller's list are not seen until setItems runs
     * again.
     */
    private final List<String> items = new ArrayList<>();
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows and tells the wheels that show them. */
    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Fires in every case, including a null argument that empties the list, so an attached
        // WheelView re-clamps its position and drops its pooled rows.
        observable.notifyChanged();
    }

    public String getItemText(int index) {
        // Out-of-range indexes give null, which getItem shows as a blank row instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A passed-in TextView is reused and only its text changes; anything else, null included,
        // gets a fresh row.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        // Blank row for the slots above the first item and below the last.
        textView.setText(null);
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        // A row is drawn, never attached; setText on a laid-out row reads its layout params.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
