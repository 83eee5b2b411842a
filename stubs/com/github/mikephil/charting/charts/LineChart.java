/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * charts.LineChart, draws each line data set as a path (straight or cubic), with its fill,
 * circles and value labels; a tap highlights the nearest entry and shows the marker there.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (set.getEntryCount() > 0 && set instanceof LineDataSet) {
                drawDataSet(canvas, (LineDataSet) set);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int n = set.getEntryCount();
        Path line = new Path();
        float prevX = pixelX(set.getEntryForIndex(0).getX());
        float prevY = pixelY(set.getEntryForIndex(0).getY());
        line.moveTo(prevX, prevY);
        for (int j = 1; j < n; j++) {
            float x = pixelX(set.getEntryForIndex(j).getX());
            float y = pixelY(set.getEntryForIndex(j).getY());
            // Horizontal Bezier takes the same curve as cubic here; the library draws it with both
            // control points at the midpoint x of each pair.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float dx = (x - prevX) * set.getCubicIntensity() * 2f;
                line.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                line.lineTo(x, prevY);
                line.lineTo(x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : mAxisLeft.getAxisMinimum();
            Path fill = new Path(line);
            fill.lineTo(prevX, pixelY(fillValue));
            fill.lineTo(pixelX(set.getEntryForIndex(0).getX()), pixelY(fillValue));
            fill.close();
            mLinePaint.setStyle(Paint.Style.FILL);
            // The fill uses the line colour and a fixed alpha of 85, unlike the library, which
            // uses the set's own fill colour and fill alpha.
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setAlpha(85);
            canvas.drawPath(fill, mLinePaint);
            mLinePaint.setAlpha(255);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getColor(0));
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, mLinePaint);
        ValueFormatter formatter = set.getValueFormatter();
        for (int j = 0; j < n; j++) {
            Entry e = set.getEntryForIndex(j);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getCircleColor());
                // Circles are drawn solid, with no hole; the library draws a hole in each circle
                // by default.
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mLinePaint);
            }
            if (set.isDrawValuesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getValueTextColor());
                mLinePaint.setTextSize(set.getValueTextSize());
                mLinePaint.setTextAlign(Paint.Align.CENTER);
                String text = formatter != null ? formatter.getPointLabel(e) : String.valueOf(e.getY());
                canvas.drawText(text, x, y - dp(set.getCircleRadius()) - dp(2f), mLinePaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float touchX, float touchY) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = mMaxHighlightDistance;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                // The nearest entry by straight pixel distance wins, a later entry winning a tie;
                // the library first picks the closest x value.
                float distance = (float) Math.hypot(pixelX(e.getX()) - touchX, pixelY(e.getY()) - touchY);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        return new float[]{pixelX(high.getX()), pixelY(high.getY())};
    }
}
