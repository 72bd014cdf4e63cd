// Stand-in for MPAndroidChart (a chart renderer library, not served here): it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * What chart data reads from each of its data sets.
 */
public interface IDataSet {

    int getEntryCount();

    float getYMin();

    float getYMax();
}
