/*
 * Stand-in for MPAndroidChart's LineDataSet (not served at the versions tried): the entries of one
 * line with its label and colours.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color;
    private int circleColor;
    private int highLightColor;
    private int valueTextColor;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }
}
