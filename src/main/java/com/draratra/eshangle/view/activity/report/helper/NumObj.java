/*
 * Holds the largest and smallest values of one y-axis data series. Both are plain doubles that
 * stay 0.0 until their setters are called.
 */
package com.draratra.eshangle.view.activity.report.helper;

/**
 * @ClassName: NumObj
 * @Description: 一条y轴数据的最大值与最小值
 */
public class NumObj {
    private double max;
    private double min;

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }
}
