/*
 * Stand-in for MPAndroidChart's LineChart (not served at the versions tried): a view that draws
 * its data's line over the x labels, scaled to the largest value, with its description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";

    public LineChart(Context context) {
        super(context);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /**
     * Draws only the line, its dots, the x labels and the description. MPAndroidChart's LineChart
     * also draws axes, grid lines and a legend, and shows a no-data message when the data is null.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        canvas.drawText(description, 0, getHeight() - paint.getTextSize(), paint);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        float max = 0;
        for (Entry entry : entries) {
            max = Math.max(max, entry.getVal());
        }
        int count = Math.max(1, data.getXVals().size());
        float step = getWidth() / (float) count;
        float height = getHeight() - 2 * paint.getTextSize();
        paint.setColor(data.getDataSet().getColor());
        float lastX = -1;
        float lastY = 0;
        for (Entry entry : entries) {
            float x = step * (entry.getXIndex() + 0.5f);
            float y = max > 0 ? height - entry.getVal() / max * height : height;
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, 4, paint);
            lastX = x;
            lastY = y;
        }
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), step * i, getHeight() - 2, paint);
        }
    }
}
