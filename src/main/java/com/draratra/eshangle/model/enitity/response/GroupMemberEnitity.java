/*
 * Member statistics in three read-only lists: counts by day span, by money figure and by level,
 * each entry pairing an int key with a count string.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class GroupMemberEnitity extends BaseEnitity {
    private List<LatelyBean> lately;
    private List<MoneyBean> money;
    private List<LevelBean> level;

    /**
     * Level entries carry a level name beside the int level id.
     */
    public static class LevelBean extends BaseEnitity {
        private int fkLevelId;
        private String count;
        private String levelName;

        public int getFkLevelId() {
            return fkLevelId;
        }

        public String getCount() {
            return count;
        }

        public String getLevelName() {
            return levelName;
        }
    }

    public static class LatelyBean extends BaseEnitity {
        /**
         * An int field starts at 0, not null, so an unset dayNum, money or fkLevelId cannot be
         * told from zero here.
         */
        private int dayNum;
        private String count;

        public int getDayNum() {
            return dayNum;
        }

        public String getCount() {
            return count;
        }
    }

    public static class MoneyBean extends BaseEnitity {
        private int money;
        private String count;

        public int getMoney() {
            return money;
        }

        public String getCount() {
            return count;
        }
    }

    public List<LatelyBean> getLately() {
        return lately;
    }

    public List<MoneyBean> getMoney() {
        return money;
    }

    public List<LevelBean> getLevel() {
        return level;
    }
}
