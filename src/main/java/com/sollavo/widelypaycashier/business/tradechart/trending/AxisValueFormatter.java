/*
 * Formats chart axis labels: on the x-axis an index becomes the date label of the matching point,
 * thinned out when there are many points, and on the y-axis a value becomes a short amount. Each
 * point's data must be a TrendChartData.PointData.
 */
package com.sollavo.widelypaycashier.business.tradechart.trending;

import com.github.mikephil.charting.data.Entry;
import com.sollavo.widelypaycashier.business.tradechart.AmountFormatter;

import java.math.BigDecimal;
import java.util.List;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisValueFormatter extends ValueFormatter {

  private final BarLineChartBase<?> chart;
  protected final List<Entry> points;

  /**
   * Set only through the constructor; the y-axis formatter is built with true and the x-axis one
   * with the two-argument constructor.
   */
  public boolean isYAxis;

  public AxisValueFormatter(BarLineChartBase<?> chart, List<Entry> points) {
    this.chart = chart;

    this.points = points;
  }

  public AxisValueFormatter(BarLineChartBase<?> chart, List<Entry> points, boolean isYAxis) {
    this(chart, points);
    this.isYAxis = isYAxis;
  }

  @Override
  public String getFormattedValue(float value) {
    if (!isYAxis && points != null && points.size() > value && value >= 0) {
      // Up to 10 points every label shows; 11 to 21 points show even indices only; above 21 only
      // indices divisible by 6, so 30 points label 0, 6, 12, 18 and 24.
      int count = points.size();
      // 点数较多时只显示部分标签
      if ((count <= 10 || value % 2 == 0f) && (count <= 21 || value % 3 == 0f)) {
        Object data = points.get((int) value).getData();
        return ((TrendChartData.PointData) data).dateLabel;
      }

      return "";
    } else if (isYAxis) {
      return AmountFormatter.formatAmountShort(new BigDecimal(value));
    }

    // Reached on the x-axis for values outside the point list or when points is null.
    return " ";
  }
}
