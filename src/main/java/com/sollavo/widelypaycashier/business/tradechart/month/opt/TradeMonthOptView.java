/*
 * Draws the months as a five-column grid on a canvas and maps touch points back to months.
 * setItems flattens the entity list to its MonthItems and fixes the content height at three rows.
 * onDraw lays each item out by its index, and getIndex reverses that arithmetic from downX and
 * downY. Row height, paints, baseline and the touch coordinates come from the
 * SelectableCalendarView base.
 */
package com.sollavo.widelypaycashier.business.tradechart.month.opt;

import android.content.Context;
import android.graphics.Canvas;

import com.sollavo.widelypaycashier.business.tradechart.date.opt.SelectableCalendarView;
import com.sollavo.widelypaycashier.business.tradechart.month.TradeMonthEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateItem;

public class TradeMonthOptView extends SelectableCalendarView {

    public TradeMonthOptView(Context context) {
        super(context);
    }

    public final void setItems(List<TradeMonthEntity> entities) {
        items = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            TradeMonthEntity entity = entities.get(i);
            if (entity.isHeader) continue;
            items.add(entity.t);
        }
        // Twelve months at five per row need three rows, so the content height is three item
        // heights.
        contentHeight = style.getItemHeight() * 3;
        syncSelection();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while the inherited rowCount is zero.
        if (rowCount == 0) {
            return;
        }
        // The width minus padding on both sides is split into five columns by integer division:
        // 500 px wide with 12 px padding gives (500 - 24) / 5 = 95.
        columnWidth = (getWidth() - style.getHorizontalPadding() * 2) / 5;
        applyStyle();
        int monthCount = items.size();
        for (int i = 0; i < monthCount; i++) {
            // Index i goes to row i / 5 and column i % 5, so month 7 at index 6 lands in row 1,
            // column 1.
            int cols = i % 5;
            int rows = i / 5;
            drawCell(canvas, (TradeMonthEntity.MonthItem) items.get(i), rows, cols);
        }
    }

    private void drawCell(Canvas canvas, DateItem item, int row, int cols) {
        int x = cols * columnWidth + style.getHorizontalPadding();
        int y = row * rowHeight;
        TradeMonthEntity.MonthItem week = (TradeMonthEntity.MonthItem) item;
        onGridChanged(x, y);
        boolean selected = week.isSelected();
        if (selected) {
            drawCellBackground(canvas, week, x, y);
        }
        drawCellLabels(canvas, week, x, y, selected);
    }

    protected boolean drawCellBackground(Canvas canvas, TradeMonthEntity.MonthItem month, int x, int y) {
        canvas.drawCircle(x + columnWidth / 2, y + rowHeight / 2, circleRadius, circlePaint);
        return false;
    }

    protected void drawCellLabels(Canvas canvas, TradeMonthEntity.MonthItem month, int x, int y, boolean selected) {

        // The month number sits an eighth of a row above the baseline and the amount an eighth
        // below, both centred in the cell.
        float dayY = baseline + y - (rowHeight / 8f);
        int centerX = x + columnWidth / 2;
        // The selected look takes priority over the disabled look, as in the grid adapter.
        if (selected) {
            canvas.drawText(String.valueOf(month.month), centerX, dayY, selectedDayPaint);
            canvas.drawText(month.amountText, centerX, baseline + y + rowHeight / 8f, selectedAmountPaint);
        } else if (!month.isEnabled()) {
            canvas.drawText(String.valueOf(month.month), centerX, dayY, disabledDayPaint);
            canvas.drawText(month.amountText, centerX, baseline + y + rowHeight / 8f, disabledAmountPaint);
        } else {
            canvas.drawText(String.valueOf(month.month), centerX, dayY, dayPaint);
            canvas.drawText(month.amountText, centerX, baseline + y + rowHeight / 8f, amountPaint);
        }
    }

    @Override
    protected DateItem getIndex() {
        // Column width and row height are zero before drawing, and returning null avoids dividing
        // by zero.
        if (columnWidth == 0 || rowHeight == 0) return null;
        int column = (int) (downX - style.getHorizontalPadding()) / columnWidth;
        // A tap in the right padding computes column 5, so it is clamped to the last column.
        if (column >= 5) column = 4;
        int line = (int) downY / rowHeight;
        int month = line * 5 + column;
        if (month < 0 || month >= items.size()) {
            return null;
        }
        return items.get(month);
    }
}
