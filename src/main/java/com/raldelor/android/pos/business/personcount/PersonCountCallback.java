/*
 * Hands a confirmed keypad value back to its caller; a quantity change goes through the same
 * confirm method unless it is overridden.
 */
package com.raldelor.android.pos.business.personcount;

import java.math.BigDecimal;

/**
 * 数字键盘（人数、牌号、数量）确认后的回调：amount 为打开键盘时的默认值，count 为确认输入的值。
 */
public interface PersonCountCallback {

    void onAmountConfirmed(BigDecimal amount, BigDecimal count);

    /** 数量改了（如称重得出）：amount 为原来的数量，count 为新的数量。 */
    default void onCountChanged(BigDecimal amount, BigDecimal count) {
        onAmountConfirmed(amount, count);
    }
}
