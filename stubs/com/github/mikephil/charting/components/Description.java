/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a plain chart written for
 * this app, with only the members that its code calls.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description; here only its enabled flag is kept.
 */
public class Description {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
