// Stand-in for MPAndroidChart (a chart renderer library, not served here): it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    /**
     * The kind of gesture reported to an OnChartGestureListener. This stand-in handles no touches,
     * so it reports none.
     */
    public enum ChartGesture {
    }
}
