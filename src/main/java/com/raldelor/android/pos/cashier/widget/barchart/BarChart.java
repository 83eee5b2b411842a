/*
 * Custom view that draws a row of vertical bars, one 48 dp slot per item from left to right.
 * addItem appends an item and requests a new layout, since the wanted width grows with the item
 * count. onMeasure asks for that width and a 200 dp height. onDraw scales each bar against
 * barMaxValue between a text band at the top and one at the bottom. Placeholder items keep their
 * slot but draw nothing.
 */
package com.raldelor.android.pos.cashier.widget.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单柱状图：柱子从左到右依次排列，高度按 setBarMaxValue 给出的最大值等比缩放；
 * 突出显示的柱子用粗体写出数值。
 */
public class BarChart extends View {

    private final List<BarChartItem> items = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The value that fills the full bar height; it defaults to 100.
     */
    private int barMaxValue = 100;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBarMaxValue(int barMaxValue) {
        this.barMaxValue = barMaxValue;
        invalidate();
    }

    public void addItem(BarChartItem item) {
        items.add(item);
        requestLayout();
        invalidate();
    }

    private float slotWidth() {
        return 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 items at density 2 want 5 × 96 = 480 px plus padding. resolveSize then
        // lets an exact or smaller parent limit win.
        int wanted = (int) (items.size() * slotWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize((int) (200 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = slotWidth();
        // One and a half text sizes are reserved above the bars for value text and below them for
        // labels.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float top = getPaddingTop() + textHeight;
        float barWidth = slot * 0.5f;
        for (int i = 0; i < items.size(); i++) {
            BarChartItem item = items.get(i);
            if (item.placeholder) {
                continue;
            }
            float centerX = getPaddingLeft() + slot * i + slot / 2;
            // The ratio is clamped to 0..1, so values above the max draw a full bar and negative
            // values draw none. A max of zero or less draws every bar flat. For example, value 30
            // with max 120 fills a quarter of the space between top and bottom.
            float ratio = barMaxValue > 0 ? Math.min(1f, Math.max(0f, (float) item.value / barMaxValue)) : 0f;
            float barTop = bottom - (bottom - top) * ratio;
            barPaint.setColor(item.barColor);
            canvas.drawRect(centerX - barWidth / 2, barTop, centerX + barWidth / 2, bottom, barPaint);

            // Bold is set before both texts are drawn, so a highlighted item's label is bold as
            // well.
            textPaint.setFakeBoldText(item.highlighted);
            if (item.valueText != null) {
                textPaint.setColor(item.valueColor);
                canvas.drawText(item.valueText, centerX, barTop - textPaint.getTextSize() * 0.4f, textPaint);
            }
            if (item.label != null) {
                textPaint.setColor(Color.DKGRAY);
                canvas.drawText(item.label, centerX, bottom + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
    }
}
