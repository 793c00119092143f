package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

/**
 * The sales teams (900012): their count, the count of their members and each team.
 */
public class TeamGroup {
    private String teamNum;
    private String teamUserNum;
    private List<RowsBean> rows;

    public String getTeamNum() {
        return teamNum;
    }

    public String getTeamUserNum() {
        return teamUserNum;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String pkId;
        private String teamName;
        private String number;
        private String userNames;

        public String getPkId() {
            return pkId;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getNumber() {
            return number;
        }

        public String getUserNames() {
            return userNames;
        }
    }
}
