/*
 * Base View for a drawn calendar grid; it holds the text and circle paints, the style, the item
 * list, the row metrics and the last touch point. The constructors configure the paints and
 * register the view as its own click and long-click listener. setup then copies colors and sizes
 * from a CalendarStyle, computes the row height and text baseline, and calls the onSetupComplete
 * hook. onTouchEvent only records where the finger was and whether it drifted, leaving the
 * subclass's onClick to turn that into a cell.
 */
package com.sollavo.widelypaycashier.business.tradechart.date.opt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.DateItem;

public abstract class AbstractCalendarView extends View implements View.OnClickListener, View.OnLongClickListener {
    protected Paint dayPaint = new Paint(), selectedDayPaint = new Paint(),
            circlePaint = new Paint(), amountPaint=new Paint(),selectedAmountPaint=new Paint(),disabledDayPaint=new Paint(),disabledAmountPaint=new Paint();

    protected List<DateItem> items;

    protected CalendarStyle style;
    protected float baseline;
    protected int rowHeight, columnWidth;
    protected float downY, downX;
    /**
     * Stays -1 until a selected item is found; getCurrentSelected then falls back to item 0.
     */
    int selectedIndex = -1;
    /**
     * Cleared by vertical drag in onTouchEvent and read by the subclass's onClick.
     */
    boolean clickable = true;

    protected void applyStyle() {

    }

    public AbstractCalendarView(Context context) {
        this(context, null);
    }

    public AbstractCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        dayPaint.setAntiAlias(true);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setColor(0xff111111);
        dayPaint.setFakeBoldText(true);
        dayPaint.setTextSize(CalendarStyle.dpToPx(context, 14.0F));

        amountPaint.setAntiAlias(true);
        amountPaint.setTextAlign(Paint.Align.CENTER);

        selectedAmountPaint.setAntiAlias(true);
        selectedAmountPaint.setTextAlign(Paint.Align.CENTER);

        disabledDayPaint.setAntiAlias(true);
        disabledDayPaint.setTextAlign(Paint.Align.CENTER);

        disabledAmountPaint.setAntiAlias(true);
        disabledAmountPaint.setTextAlign(Paint.Align.CENTER);

        selectedDayPaint.setAntiAlias(true);
        selectedDayPaint.setStyle(Paint.Style.FILL);
        selectedDayPaint.setTextAlign(Paint.Align.CENTER);
        selectedDayPaint.setColor(0xffed5353);
        selectedDayPaint.setFakeBoldText(true);
        selectedDayPaint.setTextSize(CalendarStyle.dpToPx(context, 14.0F));

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(2);

        // Registering a click listener makes the view clickable, so super.onTouchEvent consumes
        // the gesture and calls onClick.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * 设置风格
     */
    public void setup(CalendarStyle style) {
        this.style = style;
        dayPaint.setColor(style.getDayTextColor());
        amountPaint.setColor(style.getAmountTextColor());
        selectedAmountPaint.setColor(style.getSelectedAmountTextColor());
        selectedDayPaint.setColor(style.getSelectedDayTextColor());
        dayPaint.setTextSize(style.getDayTextSize());
        selectedDayPaint.setTextSize(style.getDayTextSize());

        amountPaint.setTextSize(style.getAmountTextSize());
        selectedAmountPaint.setTextSize(style.getAmountTextSize());

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(style.getSelectedCircleColor());



        // updateMetrics reads dayPaint's font metrics, so it must follow the text size set above.
        updateMetrics();
        onSetupComplete();
    }

    void updateMetrics() {
        rowHeight = style.getRowHeight();
        Paint.FontMetrics fontMetrics = dayPaint.getFontMetrics();
        // Centers the text's full height in the row: rowHeight 100 with descent 7, top -30 and
        // bottom 8 gives 50 - 7 + 19 = 62. Note that rowHeight / 2 is integer division.
        baseline = rowHeight / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    protected void onSetupComplete() {

    }


    public DateItem getCurrentSelected() {
        // items must hold at least one entry.
        return items.get(selectedIndex >= 0 ? selectedIndex : 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            // Events with more than one pointer skip the click tracking below and are not
            // consumed.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                clickable = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (clickable) {
                    // A vertical drift of more than 50 pixels cancels the tap; horizontal movement
                    // is ignored.
                    int distance = 50;
                    float dy = Math.abs(event.getY() - downY);
                    clickable = dy <= distance;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release point replaces the down point, so getIndex resolves the cell where
                // the finger lifted.
                downX = event.getX();
                downY = event.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
