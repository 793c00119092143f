/*
 * Holds a course's detail data. Header fields cover its source, id, play count, teacher id, the id
 * and name of the last played entry, lecturer, class id and name, title, duration, details,
 * synopsis, item count, cover and type. A list of RowsBean entries carries each entry's url, last
 * play position, duration, play count and play flag. Both the outer class and RowsBean extend
 * BaseEnitity. Fields are filled through the setters and read back as stored, and nothing here
 * keeps the header and rows in step.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class CourseDetailsEntity extends BaseEnitity {


    /**
     * curriculumSource : 2
     * pkId : 1
     * curriculumPlayNum : 1
     * fkBsTeacherId : 0
     * lastPlayCurriculumUrlPkId : 1
     * lastPlayCurriculumUrlName : PVC化纤业务介绍
     * fkClassId : 1
     * classificationName : PVC化纤
     * curriculumName : H.265系列培训(1)—业务介绍
     * curriculumDuration : 07:18
     * curriculumDetails : 课程详情介绍
     * curriculumSynopsis : 课程简介
     * curriculumNum : 27
     * curriculumType : 1
     * rows : [{"pkId":1,"curriculumName":"PVC化纤业务介绍"}]
     */

    private int curriculumSource;
    private int pkId;
    private int curriculumPlayNum;
    /**
     * An int, so an unset teacher id and the sample value of 0 look the same.
     */
    private int fkBsTeacherId;
    /**
     * In the sample, this id and lastPlayCurriculumUrlName equal the first row's pkId and
     * curriculumName. The last played entry can therefore be found by matching this value against
     * RowsBean.getPkId(). When unset, it reads 0.
     */
    private int lastPlayCurriculumUrlPkId;
    private String lastPlayCurriculumUrlName;
    private String lecturerName;
    private int fkClassId;
    private String classificationName;
    private String curriculumName;
    /**
     * Duration is text like the sample's "07:18", both here and in each row, so parse it before
     * doing arithmetic.
     */
    private String curriculumDuration;
    private String curriculumDetails;
    private String curriculumSynopsis;
    /**
     * Not derived from rows: the sample gives 27 here with one row listed.
     */
    private int curriculumNum;
    private String curriculumCover;
    private String curriculumPatch;
    /**
     * curriculumType and curriculumSource are bare int codes, and this class gives no meaning to
     * their values.
     */
    private int curriculumType;
    /**
     * Null until setRows, and getRows returns the stored list, not a copy.
     */
    private List<RowsBean> rows;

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

    public int getCurriculumPlayNum() {
        return curriculumPlayNum;
    }

    public void setCurriculumPlayNum(int curriculumPlayNum) {
        this.curriculumPlayNum = curriculumPlayNum;
    }

    public int getFkBsTeacherId() {
        return fkBsTeacherId;
    }

    public void setFkBsTeacherId(int fkBsTeacherId) {
        this.fkBsTeacherId = fkBsTeacherId;
    }

    public int getLastPlayCurriculumUrlPkId() {
        return lastPlayCurriculumUrlPkId;
    }

    public void setLastPlayCurriculumUrlPkId(int lastPlayCurriculumUrlPkId) {
        this.lastPlayCurriculumUrlPkId = lastPlayCurriculumUrlPkId;
    }

    public String getLastPlayCurriculumUrlName() {
        return lastPlayCurriculumUrlName;
    }

    public void setLastPlayCurriculumUrlName(String lastPlayCurriculumUrlName) {
        this.lastPlayCurriculumUrlName = lastPlayCurriculumUrlName;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public int getFkClassId() {
        return fkClassId;
    }

    public void setFkClassId(int fkClassId) {
        this.fkClassId = fkClassId;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getCurriculumDuration() {
        return curriculumDuration;
    }

    public void setCurriculumDuration(String curriculumDuration) {
        this.curriculumDuration = curriculumDuration;
    }

    public String getCurriculumDetails() {
        return curriculumDetails;
    }

    public void setCurriculumDetails(String curriculumDetails) {
        this.curriculumDetails = curriculumDetails;
    }

    public String getCurriculumSynopsis() {
        return curriculumSynopsis;
    }

    public void setCurriculumSynopsis(String curriculumSynopsis) {
        this.curriculumSynopsis = curriculumSynopsis;
    }

    public int getCurriculumNum() {
        return curriculumNum;
    }

    public void setCurriculumNum(int curriculumNum) {
        this.curriculumNum = curriculumNum;
    }

    public String getCurriculumCover() {
        return curriculumCover;
    }

    public void setCurriculumCover(String curriculumCover) {
        this.curriculumCover = curriculumCover;
    }

    public String getCurriculumPatch() {
        return curriculumPatch;
    }

    public void setCurriculumPatch(String curriculumPatch) {
        this.curriculumPatch = curriculumPatch;
    }

    public int getCurriculumType() {
        return curriculumType;
    }

    public void setCurriculumType(int curriculumType) {
        this.curriculumType = curriculumType;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Unlike ChapterDataEntity.RowsBean, this one extends BaseEnitity and keeps isPlay as an int.
     */
    public static class RowsBean extends BaseEnitity{
        /**
         * pkId : 1
         * curriculumName : PVC化纤业务介绍
         */

        private int pkId;
        private String curriculumName;
        private String curriculumUrl;
        /**
         * A String that may be null and is not stored as a number, so check it before parsing.
         */
        private String lastPlaySecond;
        private String curriculumDuration;
        private int curriculumPlayNum;
        /**
         * An int flag read with getIsPlay/setIsPlay, so bean tools see the property isPlay. Code
         * written for ChapterDataEntity's boolean isPlay()/setPlay will not compile against it.
         */
        private int isPlay;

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

        public String getLastPlaySecond() {
            return lastPlaySecond;
        }

        public void setLastPlaySecond(String lastPlaySecond) {
            this.lastPlaySecond = lastPlaySecond;
        }

        public String getCurriculumDuration() {
            return curriculumDuration;
        }

        public void setCurriculumDuration(String curriculumDuration) {
            this.curriculumDuration = curriculumDuration;
        }

        public int getCurriculumPlayNum() {
            return curriculumPlayNum;
        }

        public void setCurriculumPlayNum(int curriculumPlayNum) {
            this.curriculumPlayNum = curriculumPlayNum;
        }

        public int getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(int isPlay) {
            this.isPlay = isPlay;
        }
    }
}
