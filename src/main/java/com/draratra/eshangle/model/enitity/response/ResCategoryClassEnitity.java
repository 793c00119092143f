package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * 
 * @类说明：分类组
 */
public class ResCategoryClassEnitity extends BaseEnitity
{
    private static final long serialVersionUID = 1L;

    private String classId;

    /**
     * getClassName reorders this raw value; setClassName stores it unchanged.
     */
    private String className;

    private List<ResSubCategory> subRows;

    /**
     * Starts false.
     */
    private boolean isCheck = false;

    public ResCategoryClassEnitity copy(ResCategoryClassEnitity enitity)
    {
        ResCategoryClassEnitity enitity1 = new ResCategoryClassEnitity();

        enitity1.setClassId(enitity.getClassId());
        enitity1.setClassName(enitity.className);

        return enitity1;
    }

    /**
     * @return the classId
     */
    public String getClassId()
    {
        return classId;
    }

    /**
     * @param classId the classId to set
     */
    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    /**
     * @return the className, with the second comma-separated part placed on the first line
     */
    public String getClassName()
    {
        // className must be set before this is called; split on null throws NullPointerException.
        String[] ss = className.split(",");
        // Only the first two comma parts are used: "a,b" and "a,b,c" both give "b\na". A trailing
        // comma adds nothing, because split drops trailing empty parts, so "a," gives "a". A
        // leading comma gives "b\n" for ",b".
        if (ss.length >= 2)
        {
            return ss[1] + "\n" + ss[0];
        }
        else
        {
            return ss[0];
        }

    }

    /**
     * @param className the className to set
     */
    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * @return the subRows
     */
    public List<ResSubCategory> getSubRows()
    {
        return subRows;
    }

    /**
     * @param subRows the subRows to set
     */
    public void setSubRows(List<ResSubCategory> subRows)
    {
        this.subRows = subRows;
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
}
