/*
 * Formats pie slice values. When the chart is in percent mode, it returns the percentage and the
 * slice's amount joined by a comma, which the renderer splits into two lines. Otherwise it returns
 * only a percentage.
 */
package com.sollavo.widelypaycashier.business.tradechart.paytype;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.sollavo.widelypaycashier.business.tradechart.AmountFormatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PayTypeValueFormatter extends ValueFormatter {
    public PayTypeValueFormatter() {
    }

    private PieChart chart;

    public PayTypeValueFormatter(PieChart chart) {
        this();
        this.chart = chart;
    }
    /**
     * Uses one decimal place with grouping, so 1234.56 becomes "1,234.6".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        if (chart != null && chart.isUsePercentValuesEnabled()) {
            // Every entry must carry a PayTypeEntryData payload, because the amount line is read
            // from it.
            PayTypeEntryData data = (PayTypeEntryData) pieEntry.getData();
            return decimalFormat.format(value) + "%,¥" + AmountFormatter.formatAmount(new BigDecimal(data.amount));
        } else {
            return decimalFormat.format(value) + " %";
        }
    }
}
