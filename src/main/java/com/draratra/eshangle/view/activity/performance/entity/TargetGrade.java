package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

/**
 * Performance grade bands (900014, saved by 900017): each a name and a percentage range.
 */
public class TargetGrade {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String name;
        private String min;
        private String max;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }
}
