/*
 * A pie chart renderer that draws each slice's value label as up to two stacked lines, splitting
 * the formatted text at its commas. The gap between the lines comes from the data set's value text
 * size, which is captured whenever the base renderer applies the value text style. So drawValue
 * depends on applyValueTextStyle having already run for the current data set.
 */
package com.sollavo.widelypaycashier.business.tradechart.paytype;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.PieChart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PayTypeChartRenderer extends PieChartRenderer {
    protected float lineSpacing;

    public PayTypeChartRenderer(PieChart chart) {
        this(chart, chart.getAnimator(), chart.getViewPortHandler());
    }

    public PayTypeChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    // Draws a comma-separated value label as up to two lines
    @Override
    public void drawValue(Canvas c, String text, float x, float y, int textColor) {
        mValuePaint.setColor(textColor);
        // For example, "12.5%,¥30.00" becomes "12.5%" on top and "¥30.00" one line below. Text
        // without a comma draws as a single line, and any pieces after the second are not drawn.
        String[] texts = text.split(",");
        if (texts.length > 0) {
            c.drawText(texts[0], x, y, mValuePaint);
        }
        if (texts.length > 1) {
            c.drawText(texts[1], x, y + lineSpacing, mValuePaint);
        }
    }

    @Override
    protected void applyValueTextStyle(IDataSet dataSet) {
        super.applyValueTextStyle(dataSet);
        lineSpacing = dataSet.getValueTextSize();
    }
}
