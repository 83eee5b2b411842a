/*
 * Turns the buttons of an inflated keypad layout into string values. inflateLayout adds the
 * layout's views to this frame and links each known button id to its value. A click on any linked
 * button sends its id and value to the registered listener.
 */
package com.raldelor.android.pos.cashier.business.cash.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.raldelor.myd.cashier.R;

public class CashNumberPad extends FrameLayout {

    /**
     * Null until inflateLayout runs. It maps each button id to the string sent on click.
     */
    protected SparseArray<String> buttonValues;
    protected OnNumberClickListener numberClickListener;


    public CashNumberPad(Context context) {
        this(context, null);
    }

    public CashNumberPad(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CashNumberPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before any key works, because setupButtons can find only buttons that are
     * already inflated.
     */
    public void inflateLayout(int layoutId) {
        inflate(getContext(), layoutId, this);
        setupButtons();
    }

    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        this.numberClickListener = onNumberClickListener;
    }

    private void setupButtons() {
        buttonValues = new SparseArray<>();
        buttonValues.put(R.id.btn_1, "1");
        buttonValues.put(R.id.btn_2, "2");
        buttonValues.put(R.id.btn_3, "3");
        buttonValues.put(R.id.btn_4, "4");
        buttonValues.put(R.id.btn_5, "5");
        buttonValues.put(R.id.btn_6, "6");
        buttonValues.put(R.id.btn_7, "7");
        buttonValues.put(R.id.btn_8, "8");
        buttonValues.put(R.id.btn_9, "9");
        buttonValues.put(R.id.btn_00, "00");
        buttonValues.put(R.id.btn_0, "0");
        buttonValues.put(R.id.btn_p, ".");
        buttonValues.put(R.id.btn_clear, "C");
        buttonValues.put(R.id.btn_delete, "D");
        buttonValues.put(R.id.btn_add, "+");
        buttonValues.put(R.id.btn_cash, "OK");

        // Ids the layout does not contain are skipped, so a layout may include only some of these
        // buttons.
        for (int i = 0; i < buttonValues.size(); i++) {
            View view = findViewById(buttonValues.keyAt(i));
            if (view != null) {
                view.setOnClickListener(buttonClickListener);
            }
        }
    }

    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String value = buttonValues.get(v.getId());
            // The listener is read at click time, so it may be set before or after inflateLayout.
            // Clicks made while it is null are dropped.
            if (!TextUtils.isEmpty(value) && numberClickListener != null) {
                numberClickListener.onNumberClick(v.getId(), value);
            }
        }
    };

    public interface OnNumberClickListener {
        void onNumberClick(int buttonId, String buttonValue);
    }

}
