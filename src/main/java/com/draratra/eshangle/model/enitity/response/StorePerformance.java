/*
 * A store's sales summary: totals, counts and per-payment-channel amounts for sales and for
 * refunds, plus per-goods sale and return lines held in two nested beans. Every amount and count
 * is a string, and none is derived from another, so totals and their parts agree only if the
 * source supplies them that way. The outer class and both nested beans implement Serializable, so
 * the whole summary can be serialized as long as the lists set on it are serializable too.
 */
package com.draratra.eshangle.model.enitity.response;

import java.io.Serializable;
import java.util.List;

public class StorePerformance implements Serializable{
	/**
	 * Fixed so that serialized summaries stay readable across recompiles of this class.
	 */
	private static final long serialVersionUID = -6527303837146654863L;
	/**
	 * A separate field from payMoneyTotal despite the similar name; each has its own getter and
	 * setter, and neither is filled from the other.
	 */
	private String payTotalMoney;
    /**
     * Sale-side channel amount; refunds through the same channel are kept in returnAlipay.
     */
    private String alipay;
    private String orderNum;     //交易笔数
	private String integral;        //积分
	private String returnWechat;    // 退款-微信
	/**
	 * Sale-side channel amount; refunds through the same channel are kept in returnBankCard.
	 */
	private String bankcard;
	private String returnAlipay;  //退款-支付宝
	private String payMoneyTotal;   //应收
	private String saleMoney;   //销售总额
	private String memberCard;    //会员卡
	private String burse;    //钱包
	private String orderRetunNum;   //退单(交易)笔数
	private String orderGoodsNum; //交易商品数量
	private String offline; //线下
    private String cash;   // 现金
    private String wechat;  // 微信支付
    /**
     * Deduction, reduction and roundup are kept apart from the payment channels; nothing here
     * subtracts them from saleMoney or payTotalMoney.
     */
    private String deduction; //抵扣
    private String reduction; //减免
    private String roundup;  //抹零
    private String returnPayTotalMoney;  //退款
	private String returnMemberCard;   //退款-会员卡
	private String presentNum;  //退货(商品)数量
	private String returnCash;   //退款-现金
	private String returnBankCard;  //退款-银行卡
	private String returnSaleMoney;  //退款金额
	private String orderRetunGoodsNum ; // 退货（单）数量
	/**
	 * Null until set. The getters return the stored list itself, so a caller that edits the
	 * returned list changes this summary.
	 */
	private List<SaleGoodsRowsBean> saleGoodsRows;
	private List<SaleReturnGoodsRowsBean> saleReturnGoodsRows;

	public String getSaleMoney() {
		return saleMoney;
	}
	public void setSaleMoney(String saleMoney) {
		this.saleMoney = saleMoney;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getBurse() {
		return burse;
	}
	public void setBurse(String burse) {
		this.burse = burse;
	}
	public String getMemberCard() {
		return memberCard;
	}
	public void setMemberCard(String memberCard) {
		this.memberCard = memberCard;
	}
	public String getOffline() {
		return offline;
	}
	public void setOffline(String offline) {
		this.offline = offline;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getOrderRetunNum() {
		return orderRetunNum;
	}
	public void setOrderRetunNum(String orderRetunNum) {
		this.orderRetunNum = orderRetunNum;
	}
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	public String getOrderGoodsNum() {
		return orderGoodsNum;
	}
	public void setOrderGoodsNum(String orderGoodsNum) {
		this.orderGoodsNum = orderGoodsNum;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getReturnBankCard() {
		return returnBankCard;
	}
	public void setReturnBankCard(String returnBankCard) {
		this.returnBankCard = returnBankCard;
	}
	public String getPayTotalMoney() {
		return payTotalMoney;
	}
	public void setPayTotalMoney(String payTotalMoney) {
		this.payTotalMoney = payTotalMoney;
	}
	public String getReturnPayTotalMoney() {
		return returnPayTotalMoney;
	}
	public void setReturnPayTotalMoney(String returnPayTotalMoney) {
		this.returnPayTotalMoney = returnPayTotalMoney;
	}
	public String getWechat() {
		return wechat;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getReturnCash() {
		return returnCash;
	}
	public void setReturnCash(String returnCash) {
		this.returnCash = returnCash;
	}
	public String getPresentNum() {
		return presentNum;
	}
	public void setPresentNum(String presentNum) {
		this.presentNum = presentNum;
	}
	public String getReturnSaleMoney() {
		return returnSaleMoney;
	}
	public void setReturnSaleMoney(String returnSaleMoney) {
		this.returnSaleMoney = returnSaleMoney;
	}
	public String getDeduction() {
        return deduction;
    }
    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }
    public String getOrderRetunGoodsNum() {
		return orderRetunGoodsNum;
	}
	public void setOrderRetunGoodsNum(String orderRetunGoodsNum) {
		this.orderRetunGoodsNum = orderRetunGoodsNum;
	}
	public String getReturnMemberCard() {
		return returnMemberCard;
	}
	public void setReturnMemberCard(String returnMemberCard) {
		this.returnMemberCard = returnMemberCard;
	}
	public String getBankcard() {
		return bankcard;
	}
	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}
	public String getReduction() {
        return reduction;
    }
    public void setReduction(String reduction) {
        this.reduction = reduction;
    }
    public String getReturnWechat() {
		return returnWechat;
	}
	public void setReturnWechat(String returnWechat) {
		this.returnWechat = returnWechat;
	}
	public String getRoundup() {
		return roundup;
	}
	public void setRoundup(String roundup) {
		this.roundup = roundup;
	}
	public String getReturnAlipay() {
		return returnAlipay;
	}
	public void setReturnAlipay(String returnAlipay) {
		this.returnAlipay = returnAlipay;
	}
	public String getPayMoneyTotal() {
		return payMoneyTotal;
	}
	public void setPayMoneyTotal(String payMoneyTotal) {
		this.payMoneyTotal = payMoneyTotal;
	}

	public List<SaleReturnGoodsRowsBean> getSaleReturnGoodsRows() {
		return saleReturnGoodsRows;
	}

	public void setSaleReturnGoodsRows(List<SaleReturnGoodsRowsBean> saleReturnGoodsRows) {
		this.saleReturnGoodsRows = saleReturnGoodsRows;
	}

	public List<SaleGoodsRowsBean> getSaleGoodsRows() {
		return saleGoodsRows;
	}

	public void setSaleGoodsRows(List<SaleGoodsRowsBean> saleGoodsRows) {
		this.saleGoodsRows = saleGoodsRows;
	}

	/**
	 * One goods line in the sale totals, giving name, two spec values, quantity and amount. It is
	 * static, so it can be built without an outer StorePerformance.
	 */
	public static class SaleGoodsRowsBean implements Serializable{
		/**
		 * Serialization version for sale lines, set apart from the outer class's.
		 */
		private static final long serialVersionUID = 8599970831055232331L;
		private String goodsName;
		private String saleGoodsMoney;
		private String specv2Name;
		private String saleGoodsNum;
		private String specv1Name;

		public String getSpecv1Name() {
			return specv1Name;
		}

		public void setSpecv1Name(String specv1Name) {
			this.specv1Name = specv1Name;
		}

		public String getSaleGoodsMoney() {
			return saleGoodsMoney;
		}

		public void setSaleGoodsMoney(String saleGoodsMoney) {
			this.saleGoodsMoney = saleGoodsMoney;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getSpecv2Name() {
			return specv2Name;
		}

		public void setSpecv2Name(String specv2Name) {
			this.specv2Name = specv2Name;
		}

		public String getSaleGoodsNum() {
			return saleGoodsNum;
		}

		public void setSaleGoodsNum(String saleGoodsNum) {
			this.saleGoodsNum = saleGoodsNum;
		}
	}

	/**
	 * A return line with the same shape as SaleGoodsRowsBean, except that its amount and quantity
	 * fields are named returnGoodsMoney and returnGoodsNum. The two types are unrelated, so code
	 * cannot treat one as the other.
	 */
	public static class SaleReturnGoodsRowsBean implements Serializable {
		/**
		 * Serialization version for return lines.
		 */
		private static final long serialVersionUID = 6642887846319976508L;


		private String goodsName;
		private String returnGoodsMoney;
		private String specv2Name;
		private String returnGoodsNum;
		private String specv1Name;

		public String getSpecv1Name() {
			return specv1Name;
		}

		public void setSpecv1Name(String specv1Name) {
			this.specv1Name = specv1Name;
		}

		public String getReturnGoodsMoney() {
			return returnGoodsMoney;
		}

		public void setReturnGoodsMoney(String returnGoodsMoney) {
			this.returnGoodsMoney = returnGoodsMoney;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getSpecv2Name() {
			return specv2Name;
		}

		public void setSpecv2Name(String specv2Name) {
			this.specv2Name = specv2Name;
		}

		public String getReturnGoodsNum() {
			return returnGoodsNum;
		}

		public void setReturnGoodsNum(String returnGoodsNum) {
			this.returnGoodsNum = returnGoodsNum;
		}
	}

}
