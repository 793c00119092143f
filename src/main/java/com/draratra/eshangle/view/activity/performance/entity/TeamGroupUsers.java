package com.draratra.eshangle.view.activity.performance.entity;

import java.util.List;

/**
 * A team's members (900003) or the staff that may join it: isChck "1" is in the team,
 * isTeamLeader "1" leads it; optional marks the staff that can be added on screen.
 */
public class TeamGroupUsers {
    private String teamName;
    private String num;
    private List<RowsBean> rows;

    public String getTeamName() {
        return teamName;
    }

    public String getNum() {
        return num;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String pkId;
        private String userName;
        private String isTeamLeader;
        private String isChck;
        private boolean optional;

        public String getPkId() {
            return pkId;
        }

        public String getUserName() {
            return userName;
        }

        public String getIsTeamLeader() {
            return isTeamLeader;
        }

        public String getIsChck() {
            return isChck;
        }

        public void setIsChck(String isChck) {
            this.isChck = isChck;
        }

        public boolean isOptional() {
            return optional;
        }

        public void setOptional(boolean optional) {
            this.optional = optional;
        }
    }
}
