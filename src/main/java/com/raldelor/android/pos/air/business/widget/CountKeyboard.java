/*
 * Numeric keypad view. It inflates a fixed button layout and tags each digit, dot and clear button
 * with the string it stands for. On a click it passes that tag to the registered listener, and the
 * dot key can be switched off and on.
 */
package com.raldelor.android.pos.air.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldelor.myd.cashier.R;

public class CountKeyboard extends LinearLayout implements View.OnClickListener {

    private KeyBoardClickListener listener;
    /**
     * Kept as a field, unlike the other buttons, so setSupportFloat can toggle it after
     * construction.
     */
    private Button dotButton;

    public interface KeyBoardClickListener {
        void onKeyClick(String click_content);
    }

    public CountKeyboard(Context context) {
        super(context);
        init(context);
    }

    public CountKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so dotButton is assigned before setSupportFloat can be called.
     * The layout must hold all twelve button ids, or the casts yield null and the later calls
     * throw.
     */
    private void init(Context c) {
        inflate(c, R.layout.air_count_keyboard, this);
        Button btn_1 = (Button) findViewById(R.id.btn_1);
        Button btn_2 = (Button) findViewById(R.id.btn_2);
        Button btn_3 = (Button) findViewById(R.id.btn_3);
        Button btn_4 = (Button) findViewById(R.id.btn_4);
        Button btn_5 = (Button) findViewById(R.id.btn_5);
        Button btn_6 = (Button) findViewById(R.id.btn_6);
        Button btn_7 = (Button) findViewById(R.id.btn_7);
        Button btn_8 = (Button) findViewById(R.id.btn_8);
        Button btn_9 = (Button) findViewById(R.id.btn_9);
        Button btn_0 = (Button) findViewById(R.id.btn_0);
        dotButton = (Button) findViewById(R.id.btn_dot);
        Button btn_c = (Button) findViewById(R.id.btn_C);

        btn_1.setTag("1");
        btn_1.setOnClickListener(this);
        btn_2.setTag("2");
        btn_2.setOnClickListener(this);
        btn_3.setTag("3");
        btn_3.setOnClickListener(this);
        btn_4.setTag("4");
        btn_4.setOnClickListener(this);
        btn_5.setTag("5");
        btn_5.setOnClickListener(this);
        btn_6.setTag("6");
        btn_6.setOnClickListener(this);
        btn_7.setTag("7");
        btn_7.setOnClickListener(this);
        btn_8.setTag("8");
        btn_8.setOnClickListener(this);
        btn_9.setTag("9");
        btn_9.setOnClickListener(this);
        btn_0.setTag("0");
        btn_0.setOnClickListener(this);
        dotButton.setTag(".");
        dotButton.setOnClickListener(this);

        btn_c.setTag("C");
        btn_c.setOnClickListener(this);
        setSupportFloat(true);
    }

    public void setKeyBoardClickListener(KeyBoardClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The tag is the key's text, so a press on btn_7 sends "7". A null listener drops the
        // click. The cast holds because only buttons register this listener.
        String url = (String) ((Button) v).getTag();

        if (listener != null) {
            listener.onKeyClick(url);
        }
    }

    /**
     * Passing false disables the dot and removes its click listener, so no "." reaches the
     * listener. Passing true restores the tag and the listener, so the switch can be flipped back
     * and forth.
     */
    public void setSupportFloat(boolean isSupportFloat) {
        if (isSupportFloat) {
            dotButton.setEnabled(true);
            dotButton.setTag(".");
            dotButton.setOnClickListener(this);
        } else {
            dotButton.setEnabled(false);
            dotButton.setOnClickListener(null);
        }
    }
}
