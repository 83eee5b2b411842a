/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * renderer.PieChartRenderer, draws the slices as arcs (with the hole and transparent ring) and
 * each slice's value label, inside the slice or outside it with a connecting line.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    private final Paint mLinePaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    private float radius() {
        RectF content = mViewPortHandler.getContentRect();
        return Math.min(content.width(), content.height()) / 2f * 0.75f;
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        RectF content = mViewPortHandler.getContentRect();
        float cx = content.centerX();
        float cy = content.centerY();
        float r = radius();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float sum = data.getYValueSum();
        float angle = mChart.getRotationAngle();
        float phase = mAnimator.getPhaseY();
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            float sweep = set.getEntryForIndex(i).getValue() / sum * 360f * phase;
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(oval, angle, sweep, true, mRenderPaint);
            angle += sweep;
        }
        if (mChart.isDrawHoleEnabled()) {
            mRenderPaint.setColor(mChart.getHoleColor());
            mRenderPaint.setAlpha(100);
            c.drawCircle(cx, cy, r * mChart.getTransparentCircleRadius() / 100f, mRenderPaint);
            mRenderPaint.setAlpha(255);
            c.drawCircle(cx, cy, r * mChart.getHoleRadius() / 100f, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        applyValueTextStyle(set);
        RectF content = mViewPortHandler.getContentRect();
        float cx = content.centerX();
        float cy = content.centerY();
        float r = radius();
        float sum = data.getYValueSum();
        float angle = mChart.getRotationAngle();
        float phase = mAnimator.getPhaseY();
        boolean outside = set instanceof PieDataSet
                && ((PieDataSet) set).getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float hole = mChart.isDrawHoleEnabled() ? r * mChart.getHoleRadius() / 100f : 0f;
        ValueFormatter formatter = set.getValueFormatter();
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f * phase;
            double mid = Math.toRadians(angle + sweep / 2f);
            float value = mChart.isUsePercentValuesEnabled() ? entry.getValue() / sum * 100f : entry.getValue();
            String text = formatter != null ? formatter.getPieLabel(value, entry) : String.valueOf(value);
            float labelRadius;
            if (outside) {
                PieDataSet pieSet = (PieDataSet) set;
                float lineStart = r * pieSet.getValueLinePart1OffsetPercentage() / 100f;
                labelRadius = r * (1f + pieSet.getValueLinePart1Length());
                mLinePaint.setColor(set.getColor(i));
                // Draws one straight radial line and puts the label at its outer end, unlike
                // MPAndroidChart, which adds a second, horizontal segment sized by
                // getValueLinePart2Length and places the label beside it.
                c.drawLine(cx + (float) Math.cos(mid) * lineStart, cy + (float) Math.sin(mid) * lineStart,
                        cx + (float) Math.cos(mid) * labelRadius, cy + (float) Math.sin(mid) * labelRadius,
                        mLinePaint);
            } else {
                // Without a hole this gives r / 2, unlike MPAndroidChart, which places the label
                // at 0.64 of the radius. With a hole, both put the label in the middle of the
                // ring.
                labelRadius = (r + hole) / 2f;
            }
            drawValue(c, text, cx + (float) Math.cos(mid) * labelRadius,
                    cy + (float) Math.sin(mid) * labelRadius, set.getValueTextColor());
            angle += sweep;
        }
    }
}
