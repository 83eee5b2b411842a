/*
 * Draws TradeDateItem cells onto a canvas as a seven-column grid, row by row in list order.
 * setItems takes the items and fixes the view's height at rowCount rows. onDraw recomputes the
 * column width from the current width and reapplies the paints. It then draws each non-blank cell:
 * a filled circle behind selected days, the day number above and the amount below.
 */
package com.sollavo.widelypaycashier.business.tradechart.date.opt;

import android.content.Context;
import android.graphics.Canvas;

import com.sollavo.widelypaycashier.business.tradechart.date.TradeDateItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateItem;

public class CalendarGridView extends SelectableCalendarView {

    public CalendarGridView(Context context) {
        super(context);
    }

    public final void setItems(List<TradeDateItem> items) {
        // Copies the references, not the cells, so amounts that TradeDateSource later writes into
        // them appear on the next invalidate. setup must be called first because style is read
        // here.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.contentHeight = this.rowCount * style.getRowHeight();
        syncSelection();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (rowCount == 0) {
            return;
        }
        // Padding is left on both sides: a width of 1080 and padding of 36 give (1080 - 72) / 7 =
        // 144.
        columnWidth = (getWidth() - style.getPadding() * 2) / 7;
        applyStyle();
        int len = items.size();
        for (int i = 0; i < len; i++) {
            int x = i % 7;
            // Cell 17 lands in column 3, row 2.
            int y = i / 7;
            TradeDateItem item = (TradeDateItem) items.get(i);
            if (item.day < 1) {
                continue;
            }
            drawItem(canvas, item, y, x);
        }
    }


    private void drawItem(Canvas canvas, DateItem item, int y, int x) {
        x = x * columnWidth + style.getPadding();
        y = y * rowHeight;
        TradeDateItem dateItem = (TradeDateItem) item;
        onGridChanged(x, y);
        boolean show = dateItem.isSelected();
        if (show) {
            drawItemBackground(canvas, dateItem, x, y);
        }
        drawItemText(canvas, dateItem, x, y, show);
    }

    protected boolean drawItemBackground(Canvas canvas, TradeDateItem item, int x, int y) {
        canvas.drawCircle(x + columnWidth / 2, y + rowHeight / 2, circleRadius, circlePaint);
        return false;
    }

    protected void drawItemText(Canvas canvas, TradeDateItem item, int x, int y, boolean show) {
        // Day text sits rowHeight/8 above the centered baseline and the amount rowHeight/8 below
        // it; a rowHeight of 96 shifts each by 12 pixels.
        float baseline = y + this.baseline-rowHeight / 8.0F;
        if (show) {
            String dayText = String.valueOf(item.day);
            canvas.drawText(dayText, x + columnWidth / 2, baseline, selectedDayPaint);

            canvas.drawText(item.amount, x + columnWidth / 2, y+this.baseline+rowHeight/8.0F, selectedAmountPaint);
        } else if (!item.isEnabled()) {
            String dayText = String.valueOf(item.day);
            canvas.drawText(dayText, x + columnWidth / 2, baseline, disabledDayPaint);

            canvas.drawText(item.amount, x + columnWidth / 2, y+this.baseline+rowHeight/8.0F, disabledAmountPaint);
        } else {
            String dayText = String.valueOf(item.day);
            canvas.drawText(dayText, x + columnWidth / 2, baseline, dayPaint);

            canvas.drawText(item.amount, x + columnWidth / 2, y+this.baseline+rowHeight/8.0F, amountPaint);

        }
    }
}
