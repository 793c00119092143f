/*
 * Read-only message entry with title, send time, number, text, image URL, type, level id and name,
 * discount, ids, pkId and message status.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class EcloundMsgListEnitity extends BaseEnitity {
    private String title;
    private String sendTime;
    private String number;
    private String msg;
    private String imgUrl;
    private String type;
    private String fkLevelid;
    private String levelName;
    private String discount;
    /**
     * ids is a single string; this class does not split it into separate ids.
     */
    private String ids;
    private String pkId;
    /**
     * msgStatus and type are plain strings with no setter, null unless filled from outside these
     * methods.
     */
    private String msgStatus;

    public String getTitle() {
        return title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getNumber() {
        return number;
    }

    public String getMsg() {
        return msg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getType() {
        return type;
    }

    public String getFkLevelid() {
        return fkLevelid;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIds() {
        return ids;
    }

    public String getPkId() {
        return pkId;
    }

    public String getMsgStatus() {
        return msgStatus;
    }
}
