/*
 * Mutable holder for one dateType value annotated with TradeChartFragment.DateType; the
 * no-argument constructor leaves it 0.
 */
package unnamed;

import com.sollavo.widelypaycashier.business.tradechart.TradeChartFragment;

public class DateTypeHolder {
    @TradeChartFragment.DateType
    public int dateType;

    public DateTypeHolder(int dateType) {
        this.dateType = dateType;
    }

    public DateTypeHolder() {
    }
}
