/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * formatter.IFillFormatter, the Y value down to which a line's filled area reaches.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
