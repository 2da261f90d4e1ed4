/*
 * Stand-in for MPAndroidChart's BarEntry (not served at the versions tried).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
