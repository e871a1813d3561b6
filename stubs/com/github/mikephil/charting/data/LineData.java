/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a plain chart written for
 * this app, with only the members that its code calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.Arrays;
import java.util.List;

/**
 * The data sets that a chart draws, with the formatter of their point labels.
 */
public class LineData {
    private final List<LineDataSet> mDataSets;
    private IValueFormatter mValueFormatter;

    public LineData(LineDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        mValueFormatter = valueFormatter;
    }
}
