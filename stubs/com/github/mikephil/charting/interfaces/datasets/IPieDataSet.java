/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * interfaces.datasets.IPieDataSet.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
