/*
 * Turns chart x-axis values into short, locale-style date labels. Each value is read as a
 * millisecond offset from the reference timestamp given at construction.
 */
package com.dallatia.pricetracker.ui.text;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.util.Date;

public class DateAxisValueFormatter implements IAxisValueFormatter {

    private static final DateFormat DATE_FORMAT =
            DateFormat.getDateInstance(DateFormat.SHORT);
    private long mRefTimestamp;

    public DateAxisValueFormatter(long refTimestamp) {
        this.mRefTimestamp = refTimestamp;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Example: reference 1000000 and axis value 3600000 give timestamp 4600000 ms. The cast
        // drops any fractional part of the float.
        long timestamp = mRefTimestamp + (long) value;
        Date date = new Date(timestamp);

        return DATE_FORMAT.format(date);
    }
}
