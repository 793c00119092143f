/*
 * Groups the output of one y-axis scale calculation: a rounded value, the spacing between ticks, a
 * lines value, and the axis maximum and minimum. Every field is a double that starts at 0.0 until
 * its setter is called. Only interval, max and min have getters.
 */
package com.draratra.eshangle.view.activity.report.helper;

/**
 * @ClassName: ResultObj
 * @Description: 一条y轴的计算结果: 取整后的值、刻度间隔、精度与最大最小值
 */
public class ResultObj {
    private double result;
    private double interval;
    private double lines;
    private double max;
    private double min;

    public void setResult(double result) {
        this.result = result;
    }

    public double getInterval() {
        return interval;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public void setLines(double lines) {
        this.lines = lines;
    }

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
