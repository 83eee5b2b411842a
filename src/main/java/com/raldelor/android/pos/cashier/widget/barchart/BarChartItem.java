/*
 * Plain data for one bar, read directly by BarChart in the same package. The setters only store
 * values, so a change to an item already added shows only after the chart redraws.
 */
package com.raldelor.android.pos.cashier.widget.barchart;

/**
 * 柱状图的一根柱子：数值决定高度，上方显示数值文字，下方显示标签。
 * 占位柱子（placeholder）不画柱身和文字，只占位置。
 */
public class BarChartItem {
    /**
     * Compared against the chart's maximum to size the bar. valueText is what is shown, so the two
     * can differ.
     */
    int value;
    String valueText;
    String label;
    int barColor;
    int valueColor;
    boolean highlighted;
    boolean placeholder;
    Object tag;

    public void setValue(int value) {
        this.value = value;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
