/*
 * Sets up the shared number keyboard, shows it in a confirm dialog for either a custom discount
 * rate or a custom price cut, and sends the entered value to the caller's listener.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.support.v4.app.FragmentActivity;

import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;

import java.math.BigDecimal;

/**
 * 优惠设置里的两个数字键盘：自定义折扣（几折）与自定义减价（不超过可优惠的金额）。
 */
public class DiscountInputDialogs {

    public static void showDiscountRateInput(FragmentActivity activity, CashierKeyboardFragment.CountConfirmListener listener) {
        CashierKeyboardFragment keyboard = new CashierKeyboardFragment();
        keyboard.setTitle("自定义折扣");
        keyboard.setHint("请输入折扣，如 8.5");
        keyboard.setTypeLabel("折");
        keyboard.setAllowZero(false);
        // Rates are capped at ten and zero is refused, so 8.5 is accepted but 0 is not.
        keyboard.setMaxValue(BigDecimal.TEN);
        keyboard.setListener(listener);
        ConfirmDialog.show(activity, keyboard, CashierKeyboardFragment.TAG);
    }

    public static void showReducePriceInput(FragmentActivity activity, BigDecimal maxCut, CashierKeyboardFragment.CountConfirmListener listener) {
        CashierKeyboardFragment keyboard = new CashierKeyboardFragment();
        keyboard.setTitle("自定义减价");
        keyboard.setHint("请输入减价金额");
        keyboard.setTypeLabel("元");
        keyboard.setAllowZero(false);
        // The cut is bounded by the maxCut the caller passes in.
        keyboard.setMaxValue(maxCut);
        keyboard.setListener(listener);
        ConfirmDialog.show(activity, keyboard, CashierKeyboardFragment.TAG);
    }
}
