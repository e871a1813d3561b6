/*
 * Formats chart data values as currency text, using the default locale's currency layout and the
 * currency code passed at construction. The entry, data set index and viewport arguments are
 * ignored.
 */
package com.dallatia.pricetracker.ui.text;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class PriceValueFormatter implements IValueFormatter {

    private NumberFormat mPriceFormat;

    public PriceValueFormatter(String currencyCode) {

        mPriceFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 code, so construction fails on such input.
        mPriceFormat.setCurrency(Currency.getInstance(currencyCode));
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return mPriceFormat.format(value);
    }
}
