/*
 * Holds three parallel entry lists, one per metric, that share x indices, plus the PointData
 * attached to each entry for axis labels and popups.
 */
package com.sollavo.widelypaycashier.business.tradechart.trending;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * 收入、笔数、均价
 */
public class TrendChartData {
  public ArrayList<Entry> collectEntries = new ArrayList<>();
  public ArrayList<Entry> orderNumEntries = new ArrayList<>();
  public ArrayList<Entry> avgAmountEntries = new ArrayList<>();

  /**
   * Empties all three lists in place, so any holder of these same lists sees them empty too.
   */
  public void clear() {
    collectEntries.clear();
    avgAmountEntries.clear();
    orderNumEntries.clear();
  }

  public static class PointData {
    public String dateLabel;
    public String typeName;
    public String content;
    public float value;// 实际数值
  }
}
