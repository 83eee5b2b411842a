/*
 * Keeps the typed payment amount as a string and shows it in the amount field. bind must run
 * before setAmount, which writes to amountText.
 */
package com.raldelor.android.pos.business.pay.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldelor.android.pos.util.KeyboardItemProvider;
import com.raldelor.android.pos.widget.NumberKeyboard;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

/**
 * 收银界面的金额键盘：显示本次要付的金额（默认待付金额），按键修改它；第一次按数字键时重新输入。
 */
class AmountKeyboard {
    private TextView amountText;
    private String input = "";
    /**
     * True after setAmount, so the next key starts a new entry instead of appending.
     */
    private boolean fresh = true;

    public void bind(View view) {
        amountText = (TextView) view.findViewById(R.id.tv_pay_input_amount);
        NumberKeyboard keyboard = (NumberKeyboard) view.findViewById(R.id.pay_number_keyboard);
        keyboard.setItemLayoutId(R.layout.view_cross_pay_key_item);
        keyboard.setKeys(KeyboardItemProvider.getAmountKeys(), new NumberKeyboard.OnKeyClickListener() {
            @Override
            public void onKeyClick(NumberKeyboard.Key key) {
                if (key.type == 4) {
                    input = "";
                } else {
                    String next = (fresh ? "" : input) + key.value;
                    // At most 8 integer digits and 2 decimals: 12.34 plus 5 gives 12.345, which
                    // fails, so the input stays 12.34.
                    if (next.matches("\\d{0,8}(\\.\\d{0,2})?")) {
                        // A leading dot becomes 0., which BigDecimal still parses.
                        input = next.startsWith(".") ? "0" + next : next;
                    }
                }
                fresh = false;
                amountText.setText(input);
            }
        });
        keyboard.refresh();
    }

    public BigDecimal getAmount() {
        // Empty input, for example after a type-4 key, gives zero rather than a parse error.
        if (TextUtils.isEmpty(input) || ".".equals(input)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(input);
    }

    public void setAmount(BigDecimal amount) {
        input = amount == null ? "" : amount.toPlainString();
        fresh = true;
        amountText.setText(input);
    }
}
