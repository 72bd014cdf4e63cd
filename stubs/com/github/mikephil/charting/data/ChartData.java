// Stand-in for MPAndroidChart (a chart renderer library, not served here): it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The x labels and data sets of a chart, with the y range over all data sets. The value text
 * size and color only change drawing, so they are accepted and ignored.
 */
public abstract class ChartData<T extends IDataSet> {
    private List<String> xVals;
    private final List<T> dataSets;
    private float yMin;
    private float yMax;
    private ValueFormatter valueFormatter;

    protected ChartData(List<String> xVals, List<T> dataSets) {
        setXVals(xVals);
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        calcMinMax();
    }

    public void setXVals(List<String> xVals) {
        this.xVals = xVals == null ? new ArrayList<String>() : new ArrayList<>(xVals);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /**
     * Recomputes the y range after entries of a data set were replaced.
     */
    public void notifyDataChanged() {
        calcMinMax();
    }

    private void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
            }
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 0f;
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
