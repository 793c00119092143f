/*
 * Read-only holder pairing one message's text, status, title, send time and image address with a
 * list of member summaries in rows. Every field is a String or that list, set from outside because
 * no setter exists, and unset values read as null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class MsgAndMemberDetailEnitity extends BaseEnitity {
    private String msgStatus;
    private String msg;
    private String title;
    private String numBer;
    private String sendTime;
    private String type;
    private String imgUrl;
    /**
     * getRows returns this same list, so callers share it, and it is null when no members were
     * supplied.
     */
    private List<MsgMemberDetailEnitity> rows;

    public static class MsgMemberDetailEnitity extends BaseEnitity {
        private String memberName;
        private String telephone;
        private String discount;
        private String memberSex;

        public String getMemberName() {
            return memberName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getDiscount() {
            return discount;
        }

        public String getMemberSex() {
            return memberSex;
        }
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getNumBer() {
        return numBer;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<MsgMemberDetailEnitity> getRows() {
        return rows;
    }
}
