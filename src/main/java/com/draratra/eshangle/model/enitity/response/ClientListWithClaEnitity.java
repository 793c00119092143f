/*
 * Client list response: rows of client entries plus groups, each group pairing a pkId with a level
 * name.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class ClientListWithClaEnitity extends BaseEnitity {
    private List<ResClientListEnitity> rows;
    private List<ClientListWithClaEnitity.GroupsBean> groups;

    /**
     * Read-only; both fields are strings, so pkId is not parsed here.
     */
    public static class GroupsBean extends BaseEnitity {
        private String pkId;
        private String levelName;

        public String getPkId() {
            return pkId;
        }

        public String getLevelName() {
            return levelName;
        }
    }

    public List<ResClientListEnitity> getRows() {
        return rows;
    }

    public List<ClientListWithClaEnitity.GroupsBean> getGroups() {
        return groups;
    }
}
