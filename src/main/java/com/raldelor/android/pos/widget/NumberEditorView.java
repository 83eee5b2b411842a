/*
 * Builds a row of three centered text views (minus, count, plus) and keeps the count in the field
 * number, which only initNumber writes and shows. A tap on minus or plus computes the next value
 * and checks it against min or max first. Only then does it ask the listener, so the listener is
 * never asked about a step past a bound. A tap on the count itself is just passed on to the
 * listener. With no listener, any step inside the bounds is taken.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量编辑：减号、数量、加号；加减前问监听者是否允许，数量限定在最小与最大之间。
 */
public class NumberEditorView extends LinearLayout {

    public interface OnNumberEditorClick {
        boolean canReduce(View view, int current, int next);

        boolean canAdd(View view, int current, int next);

        void onNumberClick();
    }

    private final TextView numberText;
    /**
     * Starts at 0, matching the "0" text that the count view is created with.
     */
    private int number = 0;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    private OnNumberEditorClick listener;

    public NumberEditorView(Context context) {
        this(context, null);
    }

    public NumberEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView reduce = button(context, "-");
        numberText = button(context, "0");
        TextView add = button(context, "+");
        reduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = number - 1;
                // Example: with number 1 and min 0, next is 0, which passes the bound, so
                // canReduce(view, 1, 0) decides. At number 0, next is -1, which fails the bound,
                // so the listener is not called.
                if (next >= min && (listener == null || listener.canReduce(NumberEditorView.this, number, next))) {
                    initNumber(next);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = number + 1;
                if (next <= max && (listener == null || listener.canAdd(NumberEditorView.this, number, next))) {
                    initNumber(next);
                }
            }
        });
        numberText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNumberClick();
                }
            }
        });
    }

    /**
     * Each view is added to this row as it is made, so the order of calls in the constructor sets
     * the order minus, count, plus. The minimum width is 80 pixels and the text size is 20 sp.
     */
    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(80);
        view.setTextSize(20);
        addView(view);
        return view;
    }

    public void setOnNumberEditorClick(OnNumberEditorClick listener) {
        this.listener = listener;
    }

    /**
     * Affects only later taps; the current number is left as it is even when it now lies outside
     * the bound.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Sets and shows the value as given. Unlike the taps, it checks neither min nor max and does
     * not call the listener.
     */
    public void initNumber(int number) {
        this.number = number;
        numberText.setText(String.valueOf(number));
    }

    public int getNumber() {
        return number;
    }
}
