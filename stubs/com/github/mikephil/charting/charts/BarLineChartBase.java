/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * charts.BarLineChartBase, a chart with an X axis and left/right Y axes: it works out the axis
 * ranges from the data and draws grid lines, axis lines and axis labels (through each axis'
 * value formatter) around the content.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    /**
     * Drag, scale, pinch-zoom and grid-background flags are only stored here; this stub never
     * pans, zooms or fills the grid background, unlike MPAndroidChart.
     */
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled;
    protected boolean mDrawGridBackground;
    private boolean mCustomViewPortEnabled;
    private float mOffsetLeft;
    private float mOffsetTop;
    private float mOffsetRight;
    private float mOffsetBottom;
    protected final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Fixed offsets in pixels between the view's edges and the content. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom);
        } else {
            // Fixed dp margins are used here; MPAndroidChart sizes these offsets from the axis
            // label widths and the legend.
            mViewPortHandler.restrainViewPort(mExtraLeftOffset + dp(40f), mExtraTopOffset + dp(10f),
                    mExtraRightOffset + dp(10f), mExtraBottomOffset + dp(20f));
        }
    }

    /** Pixel x of a value on the X axis. */
    protected float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        // Scaling the x distance by phase X squeezes the whole line toward the left edge while
        // animating; the library keeps positions and draws fewer entries instead.
        return c.left + (x - mXAxis.getAxisMinimum()) / range * c.width() * mAnimator.getPhaseX();
    }

    /** Pixel y of a value on the left Y axis. */
    protected float pixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        float scaled = mAxisLeft.getAxisMinimum() + (y - mAxisLeft.getAxisMinimum()) * mAnimator.getPhaseY();
        return c.bottom - (scaled - mAxisLeft.getAxisMinimum()) / range * c.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Only the left Y axis is drawn, and pixelY maps every set on it; the library also draws
        // the right axis when enabled and maps each set by its axis dependency.
        drawYAxis(canvas, mAxisLeft);
        drawXAxis(canvas);
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    private void styleText(AxisBase axis) {
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setColor(axis.getTextColor());
        mAxisPaint.setTextSize(dp(axis.getTextSize()));
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        int count = axis.getLabelCount();
        // Labels split min to max into equal steps; the library rounds its label interval to
        // readable values.
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (count - 1);
        for (int i = 0; i < count; i++) {
            float value = axis.getAxisMinimum() + step * i;
            float range = axis.getAxisMaximum() - axis.getAxisMinimum();
            float y = c.bottom - (value - axis.getAxisMinimum()) / range * c.height();
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setStyle(Paint.Style.STROKE);
                mAxisPaint.setColor(axis.getGridColor());
                mAxisPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                canvas.drawLine(c.left, y, c.right, y, mAxisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                styleText(axis);
                boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                mAxisPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = inside ? c.left + dp(axis.getXOffset()) : c.left - dp(axis.getXOffset());
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x, y, mAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setStyle(Paint.Style.STROKE);
            mAxisPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mAxisPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        XAxis axis = mXAxis;
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        float step = (max - min) / Math.max(1, axis.getLabelCount() - 1);
        if (axis.isGranularityEnabled()) {
            float g = axis.getGranularity();
            step = Math.max(g, (float) Math.ceil(step / g) * g);
        }
        boolean top = axis.getPosition() == XAxis.XAxisPosition.TOP
                || axis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        for (float value = min; value <= max + 0.0001f; value += step) {
            float x = c.left + (value - min) / (max - min) * c.width();
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setStyle(Paint.Style.STROKE);
                mAxisPaint.setColor(axis.getGridColor());
                mAxisPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                canvas.drawLine(x, c.top, x, c.bottom, mAxisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                styleText(axis);
                mAxisPaint.setTextAlign(Paint.Align.CENTER);
                float y = top ? c.top - dp(axis.getYOffset())
                        : c.bottom + dp(axis.getYOffset()) + mAxisPaint.getTextSize();
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x, y, mAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setStyle(Paint.Style.STROKE);
            mAxisPaint.setColor(axis.getAxisLineColor());
            float y = top ? c.top : c.bottom;
            canvas.drawLine(c.left, y, c.right, y, mAxisPaint);
        }
    }
}
