package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that doesn't scroll itself: it is as tall as all its rows, for use inside a scrolling
 * page.
 */
public class UnScollerGridView extends GridView {

    public UnScollerGridView(Context context) {
        super(context);
    }

    public UnScollerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
