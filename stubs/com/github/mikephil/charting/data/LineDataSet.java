/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a plain chart written for
 * this app, with only the members that its code calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The entries of one line, in the order they are drawn.
 */
public class LineDataSet {
    private final List<Entry> mEntries;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }
}
