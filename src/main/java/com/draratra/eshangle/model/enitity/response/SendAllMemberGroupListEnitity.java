/*
 * Carries the member levels in use plus a member count string. Each row gives one level's id,
 * name, discount and current member count, all held as strings.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**
 * Description:全部会员启用会员级别
 */
public class SendAllMemberGroupListEnitity extends BaseEnitity{

	/**
	 * Starts as an empty list, so getRows does not return null unless setRows(null) is called.
	 */
	private ArrayList<SendAllMemberGroupRow> rows=new ArrayList<SendAllMemberGroupRow>();
	private String mebernNum;

	public ArrayList<SendAllMemberGroupRow> getRows() {
		return rows;
	}

	public void setRows(ArrayList<SendAllMemberGroupRow> rows) {
		this.rows = rows;
	}

	public String getMebernNum() {
		return mebernNum;
	}

	public void setMebernNum(String mebernNum) {
		this.mebernNum = mebernNum;
	}

	/**
	 * Non-static inner class, so code that builds a row with new needs an enclosing instance, as
	 * in outer.new SendAllMemberGroupRow().
	 */
	public class SendAllMemberGroupRow extends BaseEnitity{
		//当前会员数
		private String numBer;
		//折扣
		private String discount;
		private String pkId;
		private String levelName;

		public String getNumBer() {
			return numBer;
		}

		public void setNumBer(String numBer) {
			this.numBer = numBer;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public String getLevelName() {
			return levelName;
		}

		public void setLevelName(String levelName) {
			this.levelName = levelName;
		}
	}



}
