/*
 * A keypad frame that inflates a layout chosen by the caller and maps known button ids to key
 * strings. Each tap on a mapped button is forwarded as the button id plus its string.
 * inflateLayout must be called before any tap works, since it both adds the buttons and builds the
 * map. The listener set through setOnNumberClickListener is optional.
 */
package com.sollavo.widelypaycashier.business.cash.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.raldelor.myd.cashier.R;

public class CashNumberPad extends FrameLayout {

    protected SparseArray<String> buttonValues;
    protected OnNumberClickListener numberClickListener;

    /**
     * A tap on an id with no entry in buttonValues gets an empty value and is ignored; so is any
     * tap while no listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String value = buttonValues.get(v.getId());
            if (TextUtils.isEmpty(value)) {
                return;
            }

            if (numberClickListener != null) {
                numberClickListener.onNumberClickListener(v.getId(), value);
            }
        }
    };

    public CashNumberPad(@NonNull Context context) {
        this(context, null);
    }

    public CashNumberPad(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CashNumberPad(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void inflateLayout(int layout) {
        // The buttons must exist before initButtons looks them up, which is why inflation comes
        // first.
        inflate(getContext(), layout, this);

        initButtons();
    }


    public void setOnNumberClickListener(OnNumberClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }

    /**
     * The strings "C" and "+" are the keys CalculateFlexView.inputKey treats as clear and add.
     * "00", "." and "OK" are passed on unchanged.
     */
    private void initButtons() {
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
        buttonValues.put(R.id.btn_add, "+");
        buttonValues.put(R.id.btn_cash, "OK");

        // Ids missing from the inflated layout are skipped, so one map serves layouts that leave
        // out some buttons.
        for (int i = 0; i < buttonValues.size(); i++) {
            View button = findViewById(buttonValues.keyAt(i));
            if (button != null) {
                button.setOnClickListener(clickListener);
            }
        }
    }


    public interface OnNumberClickListener {
        void onNumberClickListener(int buttonId, String value);
    }

}
