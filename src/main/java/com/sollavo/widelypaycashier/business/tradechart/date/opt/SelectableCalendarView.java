/*
 * Adds tap-to-select on top of the drawn grid. It tracks selectedIndex, measures its height from
 * contentHeight and resets all paints to fixed colors and sizes on each draw. In onClick it maps
 * the touch point to a cell, moves the selected flag from the old cell to the new one, redraws,
 * and reports the date to the style's listener.
 */
package com.sollavo.widelypaycashier.business.tradechart.date.opt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sollavo.widelypaycashier.business.tradechart.date.TradeDateItem;

import unnamed.DateItem;

/**
 * 带日期被选中功能的日历组件
 */
public class SelectableCalendarView extends AbstractCalendarView {

    /**
     * contentHeight stays 0 until a subclass sets it; rowCount 6 matches a 42-cell list.
     */
    protected int contentHeight,rowCount=6;
    
    protected int circleRadius;

    protected void syncSelection() {
        // Takes the first selected item; if none is selected, selectedIndex keeps its previous
        // value.
        for (int i = 0; i < items.size(); i++) {
            DateItem item = items.get(i);
            if (item.isSelected()) {
                selectedIndex = i;
                break;
            }
        }
    }

    public SelectableCalendarView(Context context) {
        super(context);
    }


    protected DateItem getIndex() {
        if (columnWidth == 0 || rowHeight == 0) {
            return null;
        }
        // The cast covers only the subtraction. downX 300, padding 36 and columnWidth 144 give
        // column 1, and taps in the left padding truncate to column 0.
        int column = (int) (downX - style.getPadding()) / columnWidth;
        if (column >= 7) {
            column = 6;
        }


        int row = (int) downY / rowHeight;
        // Row 2, column 1 gives index 15; rows beyond the list return null.
        int index = column + row * 7;
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public final void setSelectedCalendar(TradeDateItem calendar) {
        // indexOf returns -1 for an item not in the list, and the items' selected flags are left
        // unchanged.
        this.selectedIndex = items.indexOf(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int resultHeight;
        if (rowCount != 0) {
            resultHeight = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        } else {
            resultHeight = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, resultHeight);
    }

    @Override
    protected void applyStyle() {
        // Integer math: a 96-pixel minimum gives 96 / 5 = 19, times 2 = 38.
        circleRadius = Math.min(columnWidth, rowHeight) / 5 * 2;
        selectedDayPaint.setTextSize(CalendarStyle.dpToPx(getContext(), 12.0F));
        selectedDayPaint.setColor(0xffffffff);

        dayPaint.setTextSize(CalendarStyle.dpToPx(getContext(), 12.0F));
        dayPaint.setColor(0xff000000);

        selectedAmountPaint.setColor(0xffffffff);
        selectedAmountPaint.setTextSize(CalendarStyle.dpToPx(getContext(), 9.0F));

        amountPaint.setColor(0xff000000);
        amountPaint.setTextSize(CalendarStyle.dpToPx(getContext(), 9.0F));

        disabledAmountPaint.setColor(Color.parseColor("#8A333333"));
        disabledAmountPaint.setTextSize(CalendarStyle.dpToPx(getContext(), 9.0F));

        disabledDayPaint.setColor(Color.parseColor("#8A333333"));
        disabledDayPaint.setTextSize(CalendarStyle.dpToPx(getContext(), 12.0F));

        circlePaint.setColor(Color.parseColor("#338DED"));
    }

    @Override
    public void onClick(View v) {
        if (!clickable) {
            return;
        }
        DateItem index = getIndex();
        if (index == null) {
            return;
        }

        // Disabled cells are ignored; below, selectedIndex must already point at a selected cell.
        if (!index.isEnabled()) {
            return;
        }

        // 取消原选中项, 选中点击项
        DateItem oldSelected = items.get(selectedIndex);
        selectedIndex = items.indexOf(index);
        DateItem newSelected = items.get(selectedIndex);
        oldSelected.setSelected(false);
        newSelected.setSelected(true);
        invalidate();
        if (style.onDateClickListener != null) {
            style.onDateClickListener.onDateSelected(index, true);
        }
    }

    protected void onGridChanged(int x, int y) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so releasing the finger still delivers
        // onClick.
        return false;
    }

    public interface OnDateClickListener {

        void onDateSelected(DateItem date, boolean user);
    }

    public void refresh() {
        // Re-reads the selected flag from the cells before redrawing.
        syncSelection();
        invalidate();
    }
}
