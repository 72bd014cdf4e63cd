// Stand-in for MPAndroidChart (a chart renderer library, not served here): it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.components;

/**
 * What an axis and the legend share: whether they are shown. Text styling only changes drawing,
 * so it is accepted and ignored.
 */
public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
