package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 
 * @类说明：分类
 */
public class ResCategoryEnitity extends BaseEnitity
{
    private static final long serialVersionUID = 1L;

    private String gcId;
    private String gcName;
    /**
     * Read and written separately from gcName; no accessor combines the two.
     */
    private String gcTwoName;

    /**
     * Starts false.
     */
    private boolean isCheck = false;

    public ResCategoryEnitity copy(ResCategoryEnitity enitity)
    {
        ResCategoryEnitity enitity1 = new ResCategoryEnitity();

        enitity1.setGcId(enitity.getGcId());
        enitity1.setGcName(enitity.getGcName());

        return enitity1;
    }

    /**
     * @return the gcId
     */
    public String getGcId()
    {
        return gcId;
    }

    /**
     * @param gcId the gcId to set
     */
    public void setGcId(String gcId)
    {
        this.gcId = gcId;
    }

    /**
     * @return the gcName
     */
    public String getGcName()
    {
        return gcName;
    }

    /**
     * @param gcName the gcName to set
     */
    public void setGcName(String gcName)
    {
        this.gcName = gcName;
    }

    /**
     * @return the isCheck
     */
    public boolean isCheck()
    {
        return isCheck;
    }

    /**
     * @param isCheck the isCheck to set
     */
    public void setCheck(boolean isCheck)
    {
        this.isCheck = isCheck;
    }

    public String getGcTwoName() {
    	return gcTwoName;
    }

    public void setGcTwoName(String gcTwoName) {
    	this.gcTwoName = gcTwoName;
    }

}
