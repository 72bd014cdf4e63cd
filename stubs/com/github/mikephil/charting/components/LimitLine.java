// Stand-in for MPAndroidChart (a chart renderer library, not served here): it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.components;

/**
 * A line across the chart at a y value. Its color and dashing only change drawing, so they are
 * accepted and ignored.
 */
public class LimitLine {
    private final float limit;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLineColor(int color) {
    }
}
