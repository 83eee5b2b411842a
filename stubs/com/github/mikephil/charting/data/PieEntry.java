/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * data.PieEntry, one slice value with its label and an optional data object.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
