package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A bar chart: a label and a value per bar.
 */
public class BarChartData implements Serializable {
    private String Title;
    private List<String> XAxis;
    private List<Double> YAxis;

    public String getTitle() {
        return Title;
    }

    public List<String> getXAxis() {
        return XAxis;
    }

    public List<Double> getYAxis() {
        return YAxis;
    }
}
