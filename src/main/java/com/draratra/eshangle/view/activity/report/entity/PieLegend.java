package com.draratra.eshangle.view.activity.report.entity;

/**
 * One legend row of a pie chart: its colour ("#RRGGBB"), name and amount.
 */
public class PieLegend {
    private String color;
    private String legendName;
    private String price;

    public String getColor() {
        return color;
    }

    public String getLegendName() {
        return legendName;
    }

    public String getPrice() {
        return price;
    }
}
