/*
 * One goods category with its sub-category rows and an int selection flag that defaults to 0; only
 * getClassName transforms its value.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * 商品分类
 */
public class ResGoodsClassListEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	private String classId;//分类ID
	private String className;//分类名称
	private List<ResGoodsClassEnitity> subRows;//二级分类
	private int isSelect = 0;
	
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	// 逗号分隔时，第二段放在第一行
	public String getClassName() {
		// "A,B" gives B, a line break, then A; "A,B,C" gives the same result with later parts
		// dropped; "A" is returned unchanged. className must be set first, because split on null
		// throws NullPointerException.
		String[] ss = className.split(",");
		if (ss.length >= 2) {
			return ss[1] + "\n" + ss[0];
		} else {
			return ss[0];
		}
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public List<ResGoodsClassEnitity> getSubRows() {
		return subRows;
	}
	public void setSubRows(List<ResGoodsClassEnitity> subRows) {
		this.subRows = subRows;
	}
	public int getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
}
