package com.belvodex.hmp_tools.view.BarChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_tools.entity.BarChartData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws a BarChartData as vertical bars with their labels below.
 */
public class BarChartFragment extends Fragment {
    private BarChartView chartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chartView = new BarChartView(getActivity());
        return chartView;
    }

    /** Shows data; showValues writes each bar's value above it. */
    public void setChartView(BarChartData data, boolean showValues) {
        chartView.setData(data, showValues);
    }

    static class BarChartView extends View {
        private static final DecimalFormat FORMAT = new DecimalFormat("0.##");
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private BarChartData data;
        private boolean showValues;

        BarChartView(Context context) {
            super(context);
            barPaint.setColor(Color.rgb(0x2e, 0x7d, 0xc8));
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        void setData(BarChartData data, boolean showValues) {
            this.data = data;
            this.showValues = showValues;
            StringBuilder description = new StringBuilder(data == null || data.getTitle() == null ? "" : data.getTitle());
            for (int i = 0; i < size(); i++) {
                description.append('\n').append(data.getXAxis().get(i)).append(": ")
                        .append(FORMAT.format(data.getYAxis().get(i)));
            }
            setContentDescription(description.toString());
            invalidate();
        }

        private int size() {
            return data == null || data.getXAxis() == null || data.getYAxis() == null ? 0
                    : Math.min(data.getXAxis().size(), data.getYAxis().size());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = size();
            if (n == 0) {
                return;
            }
            List<Double> values = data.getYAxis();
            double max = 0;
            for (Double value : values) {
                max = Math.max(max, value);
            }
            float text = textPaint.getTextSize();
            float top = text * 2;
            float bottom = getHeight() - text * 2;
            float slot = (float) getWidth() / n;
            for (int i = 0; i < n; i++) {
                double value = values.get(i);
                float height = max > 0 ? (float) ((bottom - top) * value / max) : 0;
                float left = slot * i + slot / 4;
                canvas.drawRect(left, bottom - height, left + slot / 2, bottom, barPaint);
                float center = slot * i + slot / 2;
                canvas.drawText(data.getXAxis().get(i), center, bottom + text * 1.5f, textPaint);
                if (showValues) {
                    canvas.drawText(FORMAT.format(value), center, bottom - height - text / 2, textPaint);
                }
            }
        }
    }
}
