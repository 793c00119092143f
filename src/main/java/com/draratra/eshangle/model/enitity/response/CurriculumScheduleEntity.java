/*
 * Plain data holder: an outer object keeps a list of row beans, and each row bean carries the
 * fields of one curriculum entry: a name, several int codes, and text fields for the
 * classification, synopsis, play count and cover. Every method only reads or writes one field.
 * There is no validation, conversion or shared state between the two classes.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

//当前计划表
public class CurriculumScheduleEntity {
    /**
     * Null until setRows is called. getRows hands back this same list reference, so changes made
     * through it are seen by everyone holding the object.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows can be created with new CurriculumScheduleEntity.RowsBean() without
     * an outer instance.
     */
    public static class RowsBean {
        private String curriculumName;
        /**
         * Like the other int fields here, this reads 0 when never set, so an unset value cannot be
         * told apart from a real 0.
         */
        private int pkId;
        private int curriculumSource;
        private String classificationName;
        private String curriculumSynopsis;
        /**
         * Kept as a String, unlike the int codes, so any numeric use needs parsing by the caller.
         */
        private String curriculumPlayNum;
        private String curriculumCover;
        private int curriculumType;

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }

        public int getPkId() {
            return pkId;
        }

        public void setPkId(int pkId) {
            this.pkId = pkId;
        }

        public int getCurriculumSource() {
            return curriculumSource;
        }

        public void setCurriculumSource(int curriculumSource) {
            this.curriculumSource = curriculumSource;
        }

        public String getClassificationName() {
            return classificationName;
        }

        public void setClassificationName(String classificationName) {
            this.classificationName = classificationName;
        }

        public String getCurriculumSynopsis() {
            return curriculumSynopsis;
        }

        public void setCurriculumSynopsis(String curriculumSynopsis) {
            this.curriculumSynopsis = curriculumSynopsis;
        }

        public String getCurriculumPlayNum() {
            return curriculumPlayNum;
        }

        public void setCurriculumPlayNum(String curriculumPlayNum) {
            this.curriculumPlayNum = curriculumPlayNum;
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
    }
}
