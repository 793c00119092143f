/*
 * Carries two separate lists of PieLegend entries, held by reference through plain getters and
 * setters.
 */
package com.draratra.eshangle.view.activity.report.event;

import com.draratra.eshangle.view.activity.report.entity.PieLegend;

import java.util.List;

public class SetPieLegendEvent {

    /**
     * Both lists start null and are independent of each other, so a receiver must check each one
     * on its own.
     */
    private List<PieLegend> data;
    private List<PieLegend> data1;

    public List<PieLegend> getData1() {
        return data1;
    }

    public void setData1(List<PieLegend> data1) {
        this.data1 = data1;
    }

    public List<PieLegend> getData() {
        return data;
    }

    public void setData(List<PieLegend> data) {
        this.data = data;
    }
}
