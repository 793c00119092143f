/*
 * Carries two sets of discount settings, each made of one float discount value and two int fields,
 * exposed only through getters and setters. The class does not combine or check these values: how
 * a float applies and what the int values stand for is decided by the code that reads them.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 导购员优惠信息实体
 */
public class ResStaffDiscount extends BaseEnitity {

    private static final long serialVersionUID = 1L;
    /**
     * The floats hold a discount exactly as given; no range is enforced, and binary float rounding
     * applies if they enter money sums.
     */
    private float userMemberDis;
    private int userMemberIsAbs;
    /**
     * Each int is 0 until its setter is called, so an unfilled field cannot be told apart from an
     * explicit 0.
     */
    private int userMember;
    private float userIsMemberDis;
    private int userIsMember;
    private int userIsMemberIsAbs;

    public int getUserIsMember() {
        return userIsMember;
    }

    public void setUserIsMember(int userIsMember) {
        this.userIsMember = userIsMember;
    }

    public int getUserIsMemberIsAbs() {
        return userIsMemberIsAbs;
    }

    public void setUserIsMemberIsAbs(int userIsMemberIsAbs) {
        this.userIsMemberIsAbs = userIsMemberIsAbs;
    }

    public float getUserIsMemberDis() {
        return userIsMemberDis;
    }

    public void setUserIsMemberDis(float userIsMemberDis) {
        this.userIsMemberDis = userIsMemberDis;
    }

    public int getUserMember() {
        return userMember;
    }

    public void setUserMember(int userMember) {
        this.userMember = userMember;
    }

    public int getUserMemberIsAbs() {
        return userMemberIsAbs;
    }

    public void setUserMemberIsAbs(int userMemberIsAbs) {
        this.userMemberIsAbs = userMemberIsAbs;
    }

    public float getUserMemberDis() {
        return userMemberDis;
    }

    public void setUserMemberDis(float userMemberDis) {
        this.userMemberDis = userMemberDis;
    }
}
