/*
 * Models one member entry in a chat member list, holding phone, names, logo, an instant-messaging
 * user name, sort letters and an int flag iswx. equals and hashCode both look only at pkId, so
 * with non-null ids a HashSet or HashMap keeps one entry per member id even when the other fields
 * differ.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 好友分组聊天列表
 */
public class ToChatMemberListResEnitity extends BaseEnitity {

    /**
     * The only field that equals and hashCode read, so it acts as the member's identity.
     */
    private String pkId;
    private String memberPhone;
    private String memberUserName;
    private String memberUserLogo;
    private String imUserName;
    /**
     * Set from outside; nothing in this class derives it from memberUserName.
     */
    private String sortLetters;
    private String timsId;
    private int iswx;

    /**
     * Identity is pkId alone, so two members with the same pkId but different names or logos are
     * treated as duplicates. o must be this type, or the cast throws.
     */
    @Override
    public boolean equals(Object o) {
        ToChatMemberListResEnitity enitity = (ToChatMemberListResEnitity) o;
        // The null-aware test treats two entries that both lack a pkId as equal.
        if(pkId == null ? enitity.getPkId() == null : pkId.equals(enitity.getPkId())){
            return true;
        }
        return false;
    }
    /**
     * 重新hashCode方法，hashCode相等的元素可以判断为重复元素
     */
    @Override
    public int hashCode()
    {
        int result = 17;
        // Uses the same key as equals: 17 * 31 is 527 plus the pkId hash, so pkId "A" gives 592
        // and entries equal by pkId share a hash.
        result = 31 * result + pkId.hashCode();
        return result;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public String getMemberUserName() {
        return memberUserName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }

    public int getIswx() {
        return iswx;
    }

    public void setIswx(int iswx) {
        this.iswx = iswx;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getMemberUserLogo() {
        return memberUserLogo;
    }

    public void setMemberUserLogo(String memberUserLogo) {
        this.memberUserLogo = memberUserLogo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getTimsId() {
        return timsId;
    }

    public void setTimsId(String timsId) {
        this.timsId = timsId;
    }
}
