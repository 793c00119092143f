/*
 * Category record holding an id, a comma-joined name, a list of subcategories and a checked flag
 * for selection. getClassName reorders the stored name for display. copy builds a fresh record
 * from another record's id and raw name.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class EcloundSelectGoodCategoryenitity extends BaseEnitity
{
	private String	classId, className;
	/**
	 * Starts false on every new instance, including those made by copy.
	 */
	private boolean	isCheck	= false;

	private List<EcloundSelectGoodCategorySubCategory> subRows;

	/**
	 * Ignores this object's own fields and reads only the argument. subRows and isCheck are not
	 * carried over, so the copy has null subRows and isCheck false. Reading enitity.className
	 * directly copies the raw comma form; going through getClassName would store the already
	 * swapped "b\na" text instead.
	 */
	public EcloundSelectGoodCategoryenitity copy(EcloundSelectGoodCategoryenitity enitity)
	{
		EcloundSelectGoodCategoryenitity categoryClassEnitity = new EcloundSelectGoodCategoryenitity();
		categoryClassEnitity.setClassId(enitity.getClassId());
		categoryClassEnitity.setClassName(enitity.className);
		return categoryClassEnitity;
	}

	public String getClassId()
	{
		return classId;
	}

	public void setClassId(String classId)
	{
		this.classId = classId;
	}

	// "a,b" is shown as "b\na"
	public String getClassName()
	{
		String strs[] = className.split(",");
		// Parts past the second are dropped: "a,b,c" splits into three parts and the result is
		// "b\na". A null className throws NullPointerException at split.
		return strs.length >= 2 ? strs[1] + "\n" + strs[0] : strs[0];
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public List<EcloundSelectGoodCategorySubCategory> getSubRows()
	{
		return subRows;
	}

	public void setSubRows(List<EcloundSelectGoodCategorySubCategory> subRows)
	{
		this.subRows = subRows;
	}

	public boolean isCheck()
	{
		return isCheck;
	}

	public void setCheck(boolean isCheck)
	{
		this.isCheck = isCheck;
	}

}
