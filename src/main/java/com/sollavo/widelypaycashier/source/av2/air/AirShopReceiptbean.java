/*
 * Receipt total for a shop; actualAmt starts at BigDecimal.ZERO rather than null.
 */
package com.sollavo.widelypaycashier.source.av2.air;

import java.io.Serializable;
import java.math.BigDecimal;

public class AirShopReceiptbean implements Serializable {
    public BigDecimal actualAmt = BigDecimal.ZERO;
}
