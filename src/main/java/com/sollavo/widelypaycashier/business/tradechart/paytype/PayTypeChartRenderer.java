package com.sollavo.widelypaycashier.business.tradechart.paytype;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.PieChart;

import unnamed.gu;
import unnamed.ia;
import unnamed.iu;
import unnamed.jo;

/**
 * Draws each value label on up to two lines, split at the comma that PayTypeValueFormatter
 * inserts.
 */
public class PayTypeChartRenderer extends iu {
    protected float lineSpacing;

    public PayTypeChartRenderer(PieChart chart) {
        this(chart, chart.getAnimator(), chart.getViewPortHandler());
    }

    public PayTypeChartRenderer(PieChart chart, gu animator, jo viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    // Draws a comma-separated value label as up to two lines
    @Override
    public void a(Canvas c, String text, float x, float y, int textColor) {
        k.setColor(textColor);
        // Only the first two comma-separated parts are drawn. The second is placed lineSpacing
        // below the first.
        String[] texts = text.split(",");
        if (texts.length > 0) {
            c.drawText(texts[0], x, y, k);
        }
        if (texts.length > 1) {
            c.drawText(texts[1], x, y + lineSpacing, k);
        }
    }

    @Override
    protected void b(ia dataSet) {
        super.b(dataSet);
        // This per-data-set value is kept as the gap between the two label lines.
        lineSpacing = dataSet.m();
    }
}
