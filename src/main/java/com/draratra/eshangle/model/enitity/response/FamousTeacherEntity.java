/*
 * Describes one teacher as an id, text fields and two course counts, each exposed through a plain
 * getter and setter. Unlike the other response types, it does not extend BaseEnitity, and its
 * numeric fields are primitive ints.
 */
package com.draratra.eshangle.model.enitity.response;

public class FamousTeacherEntity {

    /**
     * pkId and the two counts are ints, so an unset value reads as 0 rather than null and cannot
     * be told apart from a real zero.
     */
    private int pkId;

    private String teacherName;

    private String teacherCover;

    private String teacherSynopsis;

    private String teacherDetails;

    /**
     * The two counts are set independently, and nothing here checks one against the other.
     */
    private int curriculumNum;

    private int curriculumBuyNum;

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherCover() {
        return teacherCover;
    }

    public void setTeacherCover(String teacherCover) {
        this.teacherCover = teacherCover;
    }

    public String getTeacherSynopsis() {
        return teacherSynopsis;
    }

    public void setTeacherSynopsis(String teacherSynopsis) {
        this.teacherSynopsis = teacherSynopsis;
    }

    public String getTeacherDetails() {
        return teacherDetails;
    }

    public void setTeacherDetails(String teacherDetails) {
        this.teacherDetails = teacherDetails;
    }

    public int getCurriculumNum() {
        return curriculumNum;
    }

    public void setCurriculumNum(int curriculumNum) {
        this.curriculumNum = curriculumNum;
    }

    public int getCurriculumBuyNum() {
        return curriculumBuyNum;
    }

    public void setCurriculumBuyNum(int curriculumBuyNum) {
        this.curriculumBuyNum = curriculumBuyNum;
    }
}
