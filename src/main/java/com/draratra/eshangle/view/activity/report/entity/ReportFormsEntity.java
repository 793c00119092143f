package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * A group of the report menu (transaction, member, goods, employee) with the reports the user may
 * open.
 */
public class ReportFormsEntity {
    private String title;
    private List<ReportFormsChild> ros;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ReportFormsChild> getRos() {
        return ros;
    }

    public void setRos(List<ReportFormsChild> ros) {
        this.ros = ros;
    }

    /**
     * One report of the menu: its name and icon.
     */
    public static class ReportFormsChild {
        private String title;
        private int icon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
}
