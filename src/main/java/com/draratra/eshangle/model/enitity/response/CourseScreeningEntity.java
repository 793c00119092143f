/*
 * Screening group: an int index, a title and a list of conditions, each condition carrying an int
 * pkId, a selected flag and a curriculum class name.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class CourseScreeningEntity extends BaseEnitity {
    private int index;
    private List<CourseScreeningEntity.ConditionBean> condition;
    private String title;

    /**
     * Every field has a setter; isSelect starts false and pkId 0.
     */
    public static class ConditionBean extends BaseEnitity {
        private int pkId;
        private boolean isSelect;
        private String curriculumClassName;

        public int getPkId() {
            return pkId;
        }

        public void setPkId(int pkId) {
            this.pkId = pkId;
        }

        /**
         * Named after the field isSelect, so the getter reads isIsSelect and the setter
         * setIsSelect.
         */
        public boolean isIsSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getCurriculumClassName() {
            return curriculumClassName;
        }

        public void setCurriculumClassName(String curriculumClassName) {
            this.curriculumClassName = curriculumClassName;
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<CourseScreeningEntity.ConditionBean> getCondition() {
        return condition;
    }

    /**
     * Stores the given list reference, so changes to that list are seen through getCondition.
     */
    public void setCondition(List<CourseScreeningEntity.ConditionBean> condition) {
        this.condition = condition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
