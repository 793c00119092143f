package com.draratra.eshangle.view.activity.report.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The query a report screen hands on to its detail screen: the date type (1 today, 2 yesterday,
 * 3 last seven days, 4 this week, 5 last week, 6 this month, empty for a chosen range), the range,
 * the chosen staff ids and the text shown for the choice.
 */
public class ReqeustParams implements Serializable {
    private String tvSelectContent;
    private String beginTime;
    private String endTime;
    private String dataType;
    private List<String> userList;

    public String getTvSelectContent() {
        return tvSelectContent;
    }

    public void setTvSelectContent(String tvSelectContent) {
        this.tvSelectContent = tvSelectContent;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }
}
