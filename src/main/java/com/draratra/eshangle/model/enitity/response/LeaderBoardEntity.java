/*
 * Read-only leaderboard: a list of rows, each with a member logo, member name and share number as
 * strings.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class LeaderBoardEntity extends BaseEnitity {
    private List<RowsBean> rows;

    public static class RowsBean extends BaseEnitity {
        private String memberUserLogo;
        private String memberUserName;
        /**
         * shareNumber is a string, so ordering rows by it numerically needs parsing.
         */
        private String shareNumber;

        public String getMemberUserLogo() {
            return memberUserLogo;
        }

        public String getMemberUserName() {
            return memberUserName;
        }

        public String getShareNumber() {
            return shareNumber;
        }
    }

    public List<RowsBean> getRows() {
        return rows;
    }
}
