/*
 * Lists time options as text rows for a popup, with the row at currentIndex in red and the rest
 * dark grey; update swaps in a new list and a new selection together.
 */
package com.hd.ytb.adapter.adapter_base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.utils.DensityUtils;

import java.util.List;

/**
 * Rows of the time popup; the current row is shown in red, the others in dark gray.
 */
public class SelectTimeAdapter extends BaseListAdapter<String> {
    /**
     * Defaults to 0, so the first row is red until update sets another.
     */
    private int currentIndex;

    public SelectTimeAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void update(List<String> list, int currentIndex) {
        // Set before updateList because the redraw that updateList triggers must already see the
        // new selection.
        this.currentIndex = currentIndex;
        updateList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Rows are built in code rather than inflated: 20 dp of horizontal and 10 dp of vertical
        // padding, with 14 sp centred text on white.
        if (textView == null) {
            textView = new TextView(context);
            int padding = DensityUtils.dp2px(context, 10);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setBackgroundColor(Color.WHITE);
        }
        textView.setText(list.get(position));
        textView.setTextColor(position == currentIndex ? Color.parseColor("#E84846") : Color.parseColor("#333333"));
        return textView;
    }
}
