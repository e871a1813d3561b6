/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a plain chart written for
 * this app, with only the members that its code calls.
 */
package com.github.mikephil.charting.components;

/**
 * A chart axis; here only its draw-labels flag is kept.
 */
public class AxisBase {
    private boolean mDrawLabels = true;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }
}
