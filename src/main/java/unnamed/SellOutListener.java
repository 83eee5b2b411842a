package unnamed;

import java.math.BigDecimal;

/**
 * Gets the quantity typed on the sell-out keypad: the count it was opened with, the count typed and
 * the sell-out mode (3 long-term, 2 today).
 */
public interface SellOutListener {

    void onConfirm(BigDecimal count, BigDecimal realCount, int mode);
}
