/*
 * Read-only holder for one member's profile and a list of child entries in rows. Every value is a
 * String or that list, and nothing in the class assigns a field, so each getter returns what
 * outside code put in, or null when nothing was. The nested static class describes one child and
 * can be created without an outer instance.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class MemberAndChildDetailEnitity extends BaseEnitity {
    /**
     * Null until filled, and a null list and an empty list are separate cases a caller must
     * handle.
     */
    private List<MemberBabyDetailEnitity> rows;
    private String memberUserName;
    private String memberPhone;
    private String levelName;
    private String memberSex;
    private String memberBirthday;
    private String createTime;
    /**
     * Point and amount values are text, so any sum or comparison needs parsing first, and
     * non-numeric text fails only at that parse.
     */
    private String initPoint;
    private String memberIntegral;
    private String initAmount;
    private String memberAmount;
    private String vipCardNum;
    private String fullAddress;
    private String remark;
    private String isArchiving;
    private String isEsl;

    public static class MemberBabyDetailEnitity extends BaseEnitity {
        private String babyName;
        private String babySex;
        private String babyBirthday;

        public String getBabyName() {
            return babyName;
        }

        public String getBabySex() {
            return babySex;
        }

        public String getBabyBirthday() {
            return babyBirthday;
        }
    }

    /**
     * Returns the held list itself, not a copy, so any change a caller makes is seen by every
     * later reader of this object.
     */
    public List<MemberBabyDetailEnitity> getRows() {
        return rows;
    }

    public String getMemberUserName() {
        return memberUserName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getMemberSex() {
        return memberSex;
    }

    public String getMemberBirthday() {
        return memberBirthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInitPoint() {
        return initPoint;
    }

    public String getMemberIntegral() {
        return memberIntegral;
    }

    public String getInitAmount() {
        return initAmount;
    }

    public String getMemberAmount() {
        return memberAmount;
    }

    public String getVipCardNum() {
        return vipCardNum;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getRemark() {
        return remark;
    }

    public String getIsArchiving() {
        return isArchiving;
    }

    public String getIsEsl() {
        return isEsl;
    }
}
