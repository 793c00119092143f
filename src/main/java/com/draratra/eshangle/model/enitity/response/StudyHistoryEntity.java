/*
 * A study-history list: each row gives one course item's class, course and URL IDs, names, cover,
 * type and source codes, and last play position. Rows are plain beans with no logic. Values pass
 * through unchanged by setters and getters.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class StudyHistoryEntity extends BaseEnitity{

    /**
     * Null until set; the getter returns the stored list itself, so edits to it change this
     * entity.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static, so rows can be created without an outer StudyHistoryEntity.
     */
    public static class RowsBean {

        /**
         * The int IDs read 0 when never set, so an unset ID cannot be told apart from a stored 0.
         */
        private int fkClassId;
        /**
         * Kept as text, unlike the int fields; parse it before comparing or adding positions.
         */
        private String lastPlaySecond;
        private String curriculumClassName;
        private String curriculumCover;
        private int fkCurriculumUrlId;
        private String curriculumuration;
        private String curriculumName;
        /**
         * dateType, curriculumSource and curriculumType are plain int codes; this class defines no
         * names for their values.
         */
        private int dateType;
        private String curriculumUrlName;
        private int curriculumSource;
        private int curriculumType;
        private int fkCurriculumId;

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }

        public int getFkCurriculumUrlId() {
            return fkCurriculumUrlId;
        }

        public void setFkCurriculumUrlId(int fkCurriculumUrlId) {
            this.fkCurriculumUrlId = fkCurriculumUrlId;
        }

        public String getCurriculumuration() {
            return curriculumuration;
        }

        public void setCurriculumuration(String curriculumuration) {
            this.curriculumuration = curriculumuration;
        }

        public String getCurriculumUrlName() {
            return curriculumUrlName;
        }

        public void setCurriculumUrlName(String curriculumUrlName) {
            this.curriculumUrlName = curriculumUrlName;
        }

        public int getDateType() {
            return dateType;
        }

        public void setDateType(int dateType) {
            this.dateType = dateType;
        }

        public String getLastPlaySecond() {
            return lastPlaySecond;
        }

        public void setLastPlaySecond(String lastPlaySecond) {
            this.lastPlaySecond = lastPlaySecond;
        }

        public int getFkClassId() {
            return fkClassId;
        }

        public void setFkClassId(int fkClassId) {
            this.fkClassId = fkClassId;
        }

        public int getCurriculumSource() {
            return curriculumSource;
        }

        public void setCurriculumSource(int curriculumSource) {
            this.curriculumSource = curriculumSource;
        }

        public int getFkCurriculumId() {
            return fkCurriculumId;
        }

        public void setFkCurriculumId(int fkCurriculumId) {
            this.fkCurriculumId = fkCurriculumId;
        }

        public String getCurriculumCover() {
            return curriculumCover;
        }

        public void setCurriculumCover(String curriculumCover) {
            this.curriculumCover = curriculumCover;
        }

        public int getCurriculumType() {
            return curriculumType;
        }

        public void setCurriculumType(int curriculumType) {
            this.curriculumType = curriculumType;
        }

        public String getCurriculumClassName() {
            return curriculumClassName;
        }

        public void setCurriculumClassName(String curriculumClassName) {
            this.curriculumClassName = curriculumClassName;
        }
    }
}
