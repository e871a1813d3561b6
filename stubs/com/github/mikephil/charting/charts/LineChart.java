/*
 * Stand-in for the MPAndroidChart library, which no registry here serves: a plain chart written for
 * this app, with only the members that its code calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws each data set's entries as a line scaled to the view's size, each point labelled through
 * the data's value formatter.
 */
public class LineChart extends View {

    private final Description mDescription = new Description();
    private final AxisBase mXAxis = new AxisBase();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * onDraw never draws this description, while MPAndroidChart draws it on the chart.
     */
    public Description getDescription() {
        return mDescription;
    }

    /**
     * onDraw never reads this axis, so its settings change nothing here, unlike MPAndroidChart,
     * which draws the x axis from them.
     */
    public AxisBase getXAxis() {
        return mXAxis;
    }

    public void setData(LineData data) {
        mData = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this draws nothing, whereas MPAndroidChart shows its no-data text.
        if (mData == null) {
            return;
        }
        float pad = 3 * mPaint.getTextSize();
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            List<Entry> entries = mData.getDataSets().get(i).getEntries();
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
            float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (Entry entry : entries) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
            float lastX = 0, lastY = 0;
            for (int j = 0; j < entries.size(); j++) {
                Entry entry = entries.get(j);
                float x = pad + (maxX > minX ? (entry.getX() - minX) / (maxX - minX) : 0.5f) * width;
                float y = pad + (maxY > minY ? (maxY - entry.getY()) / (maxY - minY) : 0.5f) * height;
                mPaint.setColor(Color.rgb(30, 136, 229));
                if (j > 0) {
                    canvas.drawLine(lastX, lastY, x, y, mPaint);
                }
                canvas.drawCircle(x, y, mPaint.getStrokeWidth() * 2, mPaint);
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(mData.getValueFormatter().getFormattedValue(entry.getY(), entry, i,
                        mViewPortHandler), x, y - mPaint.getTextSize(), mPaint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
