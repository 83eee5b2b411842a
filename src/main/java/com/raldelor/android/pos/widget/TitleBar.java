/*
 * Builds a FrameLayout in code with a back text view pinned to the start edge at full height and a
 * title text view centered in the bar. A tap on the back view calls the listener held at tap time
 * and does nothing when none is set. The two title setters change only the centered text, one from
 * a string and one from a resource id.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar of a POS page: a back button at its start and the page's title in its middle; a
 * tap on back goes to the page's listener.
 */
public class TitleBar extends FrameLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    private final TextView backView;
    private final TextView titleView;
    private OnBackClickListener backClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp turned into pixels for this screen's density, for example 24 px at density 2. The
        // same value pads all four sides of the back view, which makes its tappable area larger
        // than the "<" glyph.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                }
            }
        });
        // Start gravity follows the layout direction, so in a right-to-left layout the back view
        // sits at the right.
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        // Centered in the whole bar rather than in the space after the back view, so the title
        // stays in the middle whatever the back view's width.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }
}
