// Stand-in for MPAndroidChart (a chart renderer library, not served here): it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.components;

/**
 * Keeps only whether the axis is shown; label placement and grid lines only change drawing.
 */
public class XAxis extends ComponentBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }
}
