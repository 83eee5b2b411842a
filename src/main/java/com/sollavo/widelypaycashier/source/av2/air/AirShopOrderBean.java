/*
 * Order summary for a period; a new instance holds zero amounts and a zero bill count rather than
 * nulls.
 */
package com.sollavo.widelypaycashier.source.av2.air;

import java.io.Serializable;
import java.math.BigDecimal;

public class AirShopOrderBean implements Serializable {

    public BigDecimal originalAmt = BigDecimal.ZERO;
    public int billSum ;
    public BigDecimal billAmtAvg = BigDecimal.ZERO;

}
