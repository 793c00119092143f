/*
 * Response payload for a delivery-shipment list: a header with a count and two permission flags,
 * plus the list of rows. The rows use the nested ResSaleOutStockEnitity declared at the bottom. It
 * carries the same shipment fields as the top-level class of that name in this package and adds
 * delivery-order, cargo-state, delivery-quantity, data-type and total-quantity fields. All values
 * are text and pass through the accessors unchanged.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * 类描述：配送出货单
 * @note ResSaleOutStockEnitity_New.java
 */

public class ResSaleOutStockEnitity_New extends BaseEnitity {
	/**
	 * 成交笔数
	 */
	private String distributionOut;
	/**
	 * 配送出货操作权限
	 */
	private String disOperationFlag;
	/**
	 * 配送出货审核权限
	 */
	private String disApproveFlag;
	
	/**
	 * Inside this class the simple name resolves to the nested member class, not the top-level
	 * type of the same name. A list of top-level rows therefore cannot be assigned here without
	 * copying each field.
	 */
	private List<ResSaleOutStockEnitity> rows;
	
	/**
	 * distributionOut, disOperationFlag and disApproveFlag are header values for the whole list,
	 * separate from the per-row fields.
	 */
	public String getDistributionOut() {
		return distributionOut;
	}
	public void setDistributionOut(String distributionOut) {
		this.distributionOut = distributionOut;
	}
	public String getDisOperationFlag() {
		return disOperationFlag;
	}
	public void setDisOperationFlag(String disOperationFlag) {
		this.disOperationFlag = disOperationFlag;
	}
	public String getDisApproveFlag() {
		return disApproveFlag;
	}
	public void setDisApproveFlag(String disApproveFlag) {
		this.disApproveFlag = disApproveFlag;
	}
	public List<ResSaleOutStockEnitity> getRows() {
		return rows;
	}
	public void setRows(List<ResSaleOutStockEnitity> rows) {
		this.rows = rows;
	}

	/**
	 * Declared static, so rows can be created without an outer instance. Unlike the top-level
	 * class of the same name, it does not extend BaseEnitity and has no allotLock field.
	 */
	public static class ResSaleOutStockEnitity {
	
		private String pkId; // 出货批次主键
		
		private String outPkId; // 出货单主键
		
		private String outCode; // 出货单据编号
		
		private String saleCode; // 原始单据编号
		
		private String outServiceTime; // 出货时间
		
		private String outNum; // 出货数量
		
		private String serviceTime; // 服务时间
		
		private String saleNum; // 零售单含货总数量
		
		private String saleMoney; // 零售单实际金额
		
		private String saleOutStatus; // 零售出货状态
		
		private String memberName; // 会员名称
		
		private String distribution; // 会员地址
		
		private String outMoney; // 出货金额
		
		/**
		 * 配送单主键
		 */
		private String fkDistributionId;
		/**
		 * 货状态
		 */
		private String isCargo;
		
		/**
		 * 配送数量
		 */
		private String distributionNum;
		
		/**
		 * Holds a day-type label as text; nothing in the class restricts it to the two values its
		 * comment names.
		 */
		private String dataType; //自营直销日,统一日
		
		/**
		 * 出货总数量
		 */
		private String totalOutNum;

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public String getSaleMoney() {
			return saleMoney;
		}

		public void setSaleMoney(String saleMoney) {
			this.saleMoney = saleMoney;
		}

		public String getOutCode() {
			return outCode;
		}

		public void setOutCode(String outCode) {
			this.outCode = outCode;
		}

		public String getOutPkId() {
			return outPkId;
		}

		public void setOutPkId(String outPkId) {
			this.outPkId = outPkId;
		}

		public String getOutNum() {
			return outNum;
		}

		public void setOutNum(String outNum) {
			this.outNum = outNum;
		}

		public String getMemberName() {
			return memberName;
		}

		public void setMemberName(String memberName) {
			this.memberName = memberName;
		}

		public String getSaleCode() {
			return saleCode;
		}

		public void setSaleCode(String saleCode) {
			this.saleCode = saleCode;
		}

		public String getSaleNum() {
			return saleNum;
		}

		public void setSaleNum(String saleNum) {
			this.saleNum = saleNum;
		}

		public String getOutMoney() {
			return outMoney;
		}

		public void setOutMoney(String outMoney) {
			this.outMoney = outMoney;
		}

		public String getDistribution() {
			return distribution;
		}

		public void setDistribution(String distribution) {
			this.distribution = distribution;
		}

		public String getServiceTime() {
			return serviceTime;
		}

		public void setServiceTime(String serviceTime) {
			this.serviceTime = serviceTime;
		}

		public String getFkDistributionId() {
			return fkDistributionId;
		}

		public void setFkDistributionId(String fkDistributionId) {
			this.fkDistributionId = fkDistributionId;
		}

		public String getOutServiceTime() {
			return outServiceTime;
		}

		public void setOutServiceTime(String outServiceTime) {
			this.outServiceTime = outServiceTime;
		}

		public String getSaleOutStatus() {
			return saleOutStatus;
		}

		public void setSaleOutStatus(String saleOutStatus) {
			this.saleOutStatus = saleOutStatus;
		}

		public String getIsCargo() {
			return isCargo;
		}

		public void setIsCargo(String isCargo) {
			this.isCargo = isCargo;
		}

		public String getDistributionNum() {
			return distributionNum;
		}

		public void setDistributionNum(String distributionNum) {
			this.distributionNum = distributionNum;
		}

		public String getTotalOutNum() {
			return totalOutNum;
		}

		public void setTotalOutNum(String totalOutNum) {
			this.totalOutNum = totalOutNum;
		}

		public String getDataType() {
			return dataType;
		}

		public void setDataType(String dataType) {
			this.dataType = dataType;
		}
	}

}
