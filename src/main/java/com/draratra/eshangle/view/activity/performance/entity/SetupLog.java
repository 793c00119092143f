/*
 * Holds one setup log entry as six independent String values with plain accessors; nothing is
 * parsed, validated or derived, and each value stays null until its setter runs.
 */
package com.draratra.eshangle.view.activity.performance.entity;

public class SetupLog {

    /**
     * sdate and date are separate fields, and setting one never changes the other.
     */
    private String sdate;
    private String pkId;
    private String date;
    private String aimsType;
    private String iszd;
    private String name;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getAimsType() {
        return aimsType;
    }

    public void setAimsType(String aimsType) {
        this.aimsType = aimsType;
    }

    public String getIszd() {
        return iszd;
    }

    public void setIszd(String iszd) {
        this.iszd = iszd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
