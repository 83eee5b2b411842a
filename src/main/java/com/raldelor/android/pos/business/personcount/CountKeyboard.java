/*
 * A numeric keypad view: it inflates the count_keyboard layout, tags each button with a string key
 * code and sends every click to one KeyboardListener through onKeyPressed. Digit, dot, "Cancel",
 * "Enter" and "C" keys all take the same path, and the host tells them apart only by the tag
 * string. The dot key starts enabled, and setSupportFloat can detach or reattach it afterwards.
 */
package com.raldelor.android.pos.business.personcount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldelor.myd.cashier.R;

public class CountKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * Receives every key press; while it is null, presses are dropped without any effect.
     */
    private KeyboardListener keyboardClickListener;

    private Button dotButton;

    public CountKeyboard(Context context) {
        super(context);
        initViews(context);
    }

    public CountKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout must be inflated into this view first, because the findViewById lookups below
        // search this view's children.
        inflate(context, R.layout.count_keyboard, this);

        Button btn1 = (Button) findViewById(R.id.btn_1);
        Button btn2 = (Button) findViewById(R.id.btn_2);
        Button btn3 = (Button) findViewById(R.id.btn_3);
        Button btn4 = (Button) findViewById(R.id.btn_4);
        Button btn5 = (Button) findViewById(R.id.btn_5);
        Button btn6 = (Button) findViewById(R.id.btn_6);
        Button btn7 = (Button) findViewById(R.id.btn_7);
        Button btn8 = (Button) findViewById(R.id.btn_8);
        Button btn9 = (Button) findViewById(R.id.btn_9);
        Button btn0 = (Button) findViewById(R.id.btn_0);
        dotButton = (Button) findViewById(R.id.btn_dot);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        Button btnC = (Button) findViewById(R.id.btn_C);
        Button btnE = (Button) findViewById(R.id.btn_E);

        // Each tag is the exact key code later passed to onKeyPressed, so a listener must compare
        // against these same strings.
        btn1.setTag("1");
        btn1.setOnClickListener(this);
        btn2.setTag("2");
        btn2.setOnClickListener(this);
        btn3.setTag("3");
        btn3.setOnClickListener(this);
        btn4.setTag("4");
        btn4.setOnClickListener(this);
        btn5.setTag("5");
        btn5.setOnClickListener(this);
        btn6.setTag("6");
        btn6.setOnClickListener(this);
        btn7.setTag("7");
        btn7.setOnClickListener(this);
        btn8.setTag("8");
        btn8.setOnClickListener(this);
        btn9.setTag("9");
        btn9.setOnClickListener(this);
        btn0.setTag("0");
        btn0.setOnClickListener(this);
        dotButton.setTag(".");
        dotButton.setOnClickListener(this);
        btnCancel.setTag("Cancel");
        btnCancel.setOnClickListener(this);
        btnE.setTag("Enter");
        btnE.setOnClickListener(this);
        btnC.setTag("C");
        btnC.setOnClickListener(this);

        // Float input is on by default; a host that wants whole numbers must call
        // setSupportFloat(false) after construction.
        setSupportFloat(true);
    }

    public void setKeyBoardClickListener(KeyboardListener keyBoardClickListener) {
        keyboardClickListener = keyBoardClickListener;
    }

    public interface KeyboardListener {
        void onKeyPressed(String keyCode);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because initViews registers this listener only on Button instances.
        Button btn = (Button) v;
        switch (v.getId()) {
            default: {
                if (keyboardClickListener != null) {
                    // The button's tag, not its label, is what the listener sees as the key code.
                    keyboardClickListener.onKeyPressed((String) btn.getTag());
                }
                break;
            }
        }
    }

    /**
     * 设置是否支持浮点数输入
     *
     * @param isSupportFloat
     */
    public void setSupportFloat(boolean isSupportFloat) {
        if (isSupportFloat) {
            dotButton.setEnabled(true);
            // The tag and listener are set again so that a dot key detached by an earlier call
            // with false works once more.
            dotButton.setTag(".");
            dotButton.setOnClickListener(this);
        } else {
            dotButton.setEnabled(false);
            // Removing the listener, not just disabling the button, keeps "." from ever reaching
            // onKeyPressed while float input is off.
            dotButton.setOnClickListener(null);
        }
    }

}
