/*
 * Carries one staff member's row of store sales figures as plain text fields. These are the name,
 * the quantity sold, the sales amount, that amount's share and the buyer count, each with a getter
 * and setter and no logic.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/** 门店员工销售统计 */
public class ResStaffSalesStatisticsListEnitity extends BaseEnitity {


    private static final long serialVersionUID = 1L;

    private String saleManName;//	string	店员名字(没有用户名字就用电话)
    private String saleNum;//string	销售数量
    private String saleMoney;//string	销售金额
    /**
     * Stored as the string it was given. Nothing here computes it from saleMoney or checks that
     * shares across rows add up, so any percentage arithmetic happens in callers after parsing.
     */
    private String momeyPercent;//string	销售金额所占比例
    private String buyerNum;//string	购买人数

    public String getSaleManName() {
        return saleManName;
    }

    public void setSaleManName(String saleManName) {
        this.saleManName = saleManName;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(String saleMoney) {
        this.saleMoney = saleMoney;
    }

    public String getMomeyPercent() {
        return momeyPercent;
    }

    public void setMomeyPercent(String momeyPercent) {
        this.momeyPercent = momeyPercent;
    }

    public String getBuyerNum() {
        return buyerNum;
    }

    public void setBuyerNum(String buyerNum) {
        this.buyerNum = buyerNum;
    }
}
