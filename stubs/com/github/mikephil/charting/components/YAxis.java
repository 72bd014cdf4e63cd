// Stand-in for MPAndroidChart (a chart renderer library, not served here): it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps whether the axis is shown, its limit lines, its label formatter and its fixed minimum.
 * Label placement, spacing and grid lines only change drawing, so they are ignored.
 */
public class YAxis extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private YAxisValueFormatter valueFormatter;
    private Float axisMinValue;

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The fixed minimum, or null when the axis starts at the data's own minimum. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setSpaceTop(float percent) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
