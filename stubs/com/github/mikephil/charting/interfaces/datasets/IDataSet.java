/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * interfaces.datasets.IDataSet, what the chart and its renderers read from a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor(int index);

    float getValueTextSize();

    int getValueTextColor();

    ValueFormatter getValueFormatter();

    boolean isDrawValuesEnabled();
}
