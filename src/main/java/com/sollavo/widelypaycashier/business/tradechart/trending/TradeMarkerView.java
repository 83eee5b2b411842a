/*
 * Popup shown over a highlighted point of the trend chart: it reads the TrendChartData.PointData
 * attached to the entry, shows its type name and text, and is placed centred above the point.
 */
package com.sollavo.widelypaycashier.business.tradechart.trending;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.raldelor.myd.cashier.R;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class TradeMarkerView extends MarkerView {
  protected final ValueFormatter axisFormatter;
  protected final TextView typeView;
  protected final TextView contentView;

  public TradeMarkerView(Context context, ValueFormatter formatter) {
    super(context, R.layout.ncashier_trade_mark_view);

    axisFormatter = formatter;

    typeView = (TextView) findViewById(R.id.tv_settype);
    contentView = (TextView) findViewById(R.id.content);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // An entry whose data is not a PointData fails this cast.
    TrendChartData.PointData pointData = (TrendChartData.PointData) e.getData();

    typeView.setText(pointData.typeName);
    contentView.setText(pointData.content);

    // The base call comes after the texts are set so the view is measured with the new content.
    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // Shifts left by half the width and up by the full height, so the marker's bottom centre sits
    // on the point.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }
}
