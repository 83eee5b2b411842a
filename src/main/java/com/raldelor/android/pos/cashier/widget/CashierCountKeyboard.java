/*
 * Numeric keypad view that reports each key press to a listener as key text. initViews inflates
 * the layout, tags each of the fourteen buttons with its text from two parallel arrays, and routes
 * all their clicks to onClick, which passes the tag on. The back key starts hidden.
 */
package com.raldelor.android.pos.cashier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raldelor.myd.cashier.R;

/**
 * 收银数字键盘：0-9、小数点、清除（C）、确认（Enter）和返回（Cancel），
 * 每次按键把键值交给 KeyBoardClickListener。返回键只在 setSupporBack(true) 时显示。
 */
public class CashierCountKeyboard extends LinearLayout implements View.OnClickListener {

    private KeyBoardClickListener keyBoardClickListener;

    private View backButton;

    public CashierCountKeyboard(Context context) {
        super(context);
        initViews(context);
    }

    public CashierCountKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.cashier_count_keyboard, this);
        // ids and keys must stay the same length and in the same order, because the i-th button
        // gets the i-th text. For example, btn_dot sends "." and btn_E sends "Enter".
        int[] ids = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6,
                R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_dot, R.id.btn_C, R.id.btn_E, R.id.btn_cancel};
        String[] keys = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "C", "Enter", "Cancel"};
        for (int i = 0; i < ids.length; i++) {
            View key = findViewById(ids[i]);
            key.setTag(keys[i]);
            key.setOnClickListener(this);
        }
        backButton = findViewById(R.id.btn_cancel);
        // Hidden by default. The back button is still tagged and listened to, so it works as soon
        // as setSupporBack(true) shows it.
        setSupporBack(false);
    }

    public void setKeyBoardClickListener(KeyBoardClickListener keyBoardClickListener) {
        this.keyBoardClickListener = keyBoardClickListener;
    }

    /**
     * 是否显示返回键
     */
    public void setSupporBack(boolean supportBack) {
        backButton.setVisibility(supportBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Presses made before a listener is set are dropped.
        if (keyBoardClickListener != null) {
            keyBoardClickListener.onKeyClick((String) v.getTag());
        }
    }

    public interface KeyBoardClickListener {
        void onKeyClick(String keyText);
    }
}
