/*
 * Holds one course's data: a name, duration, play count, item count, a url id, name and address, a
 * class id, a last play position, and a list of RowsBean entries. Each entry carries a pkId, name,
 * url and an isPlay flag. Callers fill it through the setters and read it back. Nothing here links
 * the header fields to the rows.
 */
package com.draratra.eshangle.model.enitity.response;

import java.util.List;

public class ChapterDataEntity {

    /**
     * curriculumDuration : 07:18
     * curriculumName : PVC化纤业务介绍
     * curriculumPlayNum : 3
     * curriculumNum : 27
     * rows : [{"pkId":1,"curriculumName":"PVC化纤业务介绍"}]
     * fkCurriculumUrlId : 0
     * curriculumUrlName :
     * pkId : 2
     * fkClassId : 4
     * lastPlaySecond : null
     */

    private String curriculumDuration;
    private String curriculumName;
    private String curriculumPatch;
    private int curriculumPlayNum;
    /**
     * Not tied to rows: the sample gives 27 here but lists only one row, so don't compute it from
     * rows.size().
     */
    private int curriculumNum;
    /**
     * An int id; the sample pairs 0 here with an empty curriculumUrlName.
     */
    private int fkCurriculumUrlId;
    private String curriculumUrlName;
    private int pkId;
    private String curriculumUrl;
    private int fkClassId;
    /**
     * A String, not a number, and null in the sample, so parse it only after a null check.
     */
    private String lastPlaySecond;
    /**
     * Null until setRows, and the getter returns the stored list itself.
     */
    private List<RowsBean> rows;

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

    public String getCurriculumUrlName() {
        return curriculumUrlName;
    }

    public void setCurriculumUrlName(String curriculumUrlName) {
        this.curriculumUrlName = curriculumUrlName;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getCurriculumUrl() {
        return curriculumUrl;
    }

    public void setCurriculumUrl(String curriculumUrl) {
        this.curriculumUrl = curriculumUrl;
    }

    public int getFkClassId() {
        return fkClassId;
    }

    public void setFkClassId(int fkClassId) {
        this.fkClassId = fkClassId;
    }

    public String getLastPlaySecond() {
        return lastPlaySecond;
    }

    public void setLastPlaySecond(String lastPlaySecond) {
        this.lastPlaySecond = lastPlaySecond;
    }

    public String getCurriculumDuration() {
        return curriculumDuration;
    }

    /**
     * Takes text such as the sample's "07:18", not a number, so parse it before comparing or
     * summing durations.
     */
    public void setCurriculumDuration(String curriculumDuration) {
        this.curriculumDuration = curriculumDuration;
    }

    public String getCurriculumPatch() {
        return curriculumPatch;
    }

    public void setCurriculumPatch(String curriculumPatch) {
        this.curriculumPatch = curriculumPatch;
    }

    public int getCurriculumPlayNum() {
        return curriculumPlayNum;
    }

    public void setCurriculumPlayNum(int curriculumPlayNum) {
        this.curriculumPlayNum = curriculumPlayNum;
    }

    public int getCurriculumNum() {
        return curriculumNum;
    }

    public void setCurriculumNum(int curriculumNum) {
        this.curriculumNum = curriculumNum;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * pkId : 1
         * curriculumName : PVC化纤业务介绍
         */

        private String curriculumName;
        private int pkId;
        private String curriculumUrl;
        /**
         * Uses isPlay()/setPlay, so bean tools name the property play.
         * CourseDetailsEntity.RowsBean keeps the same flag as an int read with getIsPlay, so
         * values need converting between the two.
         */
        private boolean isPlay;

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

        public String getCurriculumUrl() {
            return curriculumUrl;
        }

        public void setCurriculumUrl(String curriculumUrl) {
            this.curriculumUrl = curriculumUrl;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }
    }
}
