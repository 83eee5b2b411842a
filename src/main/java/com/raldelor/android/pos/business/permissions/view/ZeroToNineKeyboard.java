/*
 * Numeric keypad view: each of its twelve buttons carries its value as a string tag, and one
 * shared click handler forwards that tag to the registered KeyboardClickListener. The values are
 * "0" to "9", "C" for the clear key and "Enter" for the confirm key.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldelor.myd.cashier.R;

public class ZeroToNineKeyboard extends LinearLayout implements View.OnClickListener {

    public ZeroToNineKeyboard(Context context) {
        super(context);
        initViews(context);
    }

    public ZeroToNineKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.zero_to_nine_keyboard, this);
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
        Button btn_clear = (Button) findViewById(R.id.btn_C);
        Button btn_entry = (Button) findViewById(R.id.btn_E);

        // The tags are the exact strings listeners compare against, so changing one here means
        // changing the matching check in the listener.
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
        btn_entry.setTag("Enter");
        btn_entry.setOnClickListener(this);
        btn_clear.setTag("C");
        btn_clear.setOnClickListener(this);

    }

    public void setKeyBoardClickListener(KeyboardClickListener keyBoardClickListener) {
        this.listener = keyBoardClickListener;
    }

    @Override
    public void onClick(View v) {
        // Every view registered here is a Button, so the cast holds; a press with no listener set
        // is dropped.
        Button btn = (Button) v;
        int id = v.getId();
        if (listener != null) {
            listener.onKeyClick((String) btn.getTag());
        }
    }


    /**
     * Receives one tag string per press, in the order the keys are pressed.
     */
    public interface KeyboardClickListener {
        public void onKeyClick(String value);
    }


    /**
     * Set through setKeyBoardClickListener and null until then.
     */
    private KeyboardClickListener listener;
}
