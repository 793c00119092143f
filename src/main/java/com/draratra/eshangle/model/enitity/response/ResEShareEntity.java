/*
 * Carries one shared article entry of a list: title, cover image, share time, body, read and
 * praise counts, status, organisation and category. It also holds activity-related fields such as
 * the begin time, the sign-up deadline and several int flags. Every accessor but one returns the
 * stored value unchanged. getArtShareTime alone reshapes its value, returning only the part before
 * the first space while the field keeps the full text.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 
 * @类说明：分享文章列表返回数据
 */
public class ResEShareEntity extends BaseEnitity
{
    private static final long serialVersionUID = 1L;

    private String pkId;
    private String artTitle;
    private String artLogoSrc;
    private String artShareTime;
    private String artBody;
    /**
     * Read and praise counts are Strings and are returned as stored, so they must be parsed before
     * any numeric use.
     */
    private String artReadNum;
    private String artPraiseNum;
    private String artStatus;
    private String presentTime; // 呈现时间
    /**
     * isInterest is a String, while the other flags are ints; it is stored and returned without
     * conversion.
     */
    private String isInterest;
    private String fkOrgId;
    private String fkOrgName;
    private String fkArtCatId;
    private String fkArtCatName;
    /**
     * The int fields activeStatus, isReady, isCheck and artType default to 0 when never set, so a
     * missing value cannot be told apart from 0.
     */
    private int activeStatus; // 活动状态
    private int isReady;
    private int isCheck;
    /**
     * The activity begin time and signEndTime are plain Strings. No order between them is checked,
     * and unlike artShareTime they are returned in full.
     */
    private String actBeginTime;


    private String signEndTime; // 报名截止时间

    private int artType;

    public String getActBeginTime()
    {
        return actBeginTime;
    }

    public void setActBeginTime(String actBeginTime)
    {
        this.actBeginTime = actBeginTime;
    }

    public String getSignEndTime()
    {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime)
    {
        this.signEndTime = signEndTime;
    }

    public String getPresentTime()
    {
        return presentTime;
    }

    public void setPresentTime(String presentTime)
    {
        this.presentTime = presentTime;
    }

    public int getActiveStatus()
    {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus)
    {
        this.activeStatus = activeStatus;
    }

    public String getPkId()
    {
        return pkId;
    }

    public void setPkId(String pkId)
    {
        this.pkId = pkId;
    }

    public String getArtBody()
    {
        return artBody;
    }

    public void setArtBody(String artBody)
    {
        this.artBody = artBody;
    }

    public String getArtLogoSrc()
    {
        return artLogoSrc;
    }

    public void setArtLogoSrc(String artLogoSrc)
    {
        this.artLogoSrc = artLogoSrc;
    }

    public String getArtPraiseNum()
    {
        return artPraiseNum;
    }

    public void setArtPraiseNum(String artPraiseNum)
    {
        this.artPraiseNum = artPraiseNum;
    }

    public String getArtReadNum()
    {
        return artReadNum;
    }

    public void setArtReadNum(String artReadNum)
    {
        this.artReadNum = artReadNum;
    }

    /**
     * @return the date part of artShareTime, without the time of day
     */
    public String getArtShareTime()
    {
        // Splits on single spaces and keeps the first piece: "A B" gives "A", and a value with no
        // space comes back whole. artShareTime must be set first, because split on null throws
        // NullPointerException.
        String[] str = artShareTime.split(" ");
        return str[0];
    }

    public void setArtShareTime(String artShareTime)
    {
        // The full value is stored here; only the getter trims it, so the time part stays
        // available in the field.
        this.artShareTime = artShareTime;
    }

    public String getArtStatus()
    {
        return artStatus;
    }

    public void setArtStatus(String artStatus)
    {
        this.artStatus = artStatus;
    }

    public String getArtTitle()
    {
        return artTitle;
    }

    public void setArtTitle(String artTitle)
    {
        this.artTitle = artTitle;
    }

    public String getFkArtCatId()
    {
        return fkArtCatId;
    }

    public void setFkArtCatId(String fkArtCatId)
    {
        this.fkArtCatId = fkArtCatId;
    }

    public String getFkArtCatName()
    {
        return fkArtCatName;
    }

    public void setFkArtCatName(String fkArtCatName)
    {
        this.fkArtCatName = fkArtCatName;
    }

    public String getFkOrgId()
    {
        return fkOrgId;
    }

    public void setFkOrgId(String fkOrgId)
    {
        this.fkOrgId = fkOrgId;
    }

    public String getFkOrgName()
    {
        return fkOrgName;
    }

    public void setFkOrgName(String fkOrgName)
    {
        this.fkOrgName = fkOrgName;
    }


    /**
     * @return the isInterest
     */
    public String getIsInterest()
    {
        return isInterest;
    }

    /**
     * @param isInterest the isInterest to set
     */
    public void setIsInterest(String isInterest)
    {
        this.isInterest = isInterest;
    }

    public int getIsReady()
    {
        return isReady;
    }

    public void setIsReady(int isReady)
    {
        this.isReady = isReady;
    }

    public int getIsCheck()
    {
        return isCheck;
    }

    public void setIsCheck(int isCheck)
    {
        this.isCheck = isCheck;
    }

    public int getArtType()
    {
        return artType;
    }

    public void setArtType(int artType)
    {
        this.artType = artType;
    }
}
