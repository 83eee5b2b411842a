/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * interfaces.dataprovider.LineDataProvider.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getLineData();
}
