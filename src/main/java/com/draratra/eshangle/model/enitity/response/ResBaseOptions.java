/*
 * Holds the store-wide basic option settings as one flat bean: cost calculation, points exchange
 * rules, currency symbol, and switches for auditing, stock use, transfers and automatic creation
 * of purchase, stock-in and return documents. Every setting is a String. Each getter returns
 * exactly what its setter stored, or null if it was never set. No value is parsed, validated or
 * defaulted here, so the meaning of each string, such as how on and off are written, is decided by
 * the code that fills and reads the object.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 
 * @类说明： 设置-> 基本选项
 */
public class ResBaseOptions extends BaseEnitity
{
    private static final long serialVersionUID = 1L;
    /**
     * Stored as given; the class computes no cost and only carries the chosen setting.
     */
    private String costCalculation; // 成本计算

    private String integralExchangeRules; // 积分兑换规则

    private String currency; // 货币符号 
    private String automaticAudits; // 自动审核

    private String localInventoryPriority; // 本地库存优先

    private String automaticRedeployment; // 自动出入库调拨

    private String allowZeroInvOut; // 允许零库存出库

    /**
     * Paired with autoSaleOut below: this switch turns on the automatic generation, and
     * autoSaleOut controls the follow-up stock-out. The class does not tie the two together, so
     * autoSaleOut can hold a value even when this one is off.
     */
    private String purchaseSaleOrder; // 采购由销售订单自动产生
    private String autoSaleOut; //采购由销售订单自动产生,是否自动执行出库操作
    
    /**
     * Paired with autoReturnSaleOrderIn in the same way; the two are set and read independently.
     */
    private String purchaseReturnSaleOrder; // 采购退货由销售退货订单自动产生

    private String autoReturnSaleOrderIn; // 采购退货由销售退货订单自动产生 ,自动完成入库


    /**
     * Paired with autoPurIn, and purchaseReturnPurOrder is paired with autoReturnPurOut; neither
     * pair is checked for consistency.
     */
    private String purchasePurOrder; // 入库由采购订单自动产生
    private String autoPurIn;// 入库由采购订单自动产生自动完成入库
    
    private String purchaseReturnPurOrder;// 退货由采购退货订单自动产生
    private String autoReturnPurOut;// 退货由采购退货订单自动产生 自动完成出库
    
    
    
    
    /**
     * The accessors below follow a different order from the fields; each pair reads and writes
     * only its own field.
     */
    public String getAutomaticRedeployment()
    {
        return automaticRedeployment;
    }

    public void setAutomaticRedeployment(String automaticRedeployment)
    {
        this.automaticRedeployment = automaticRedeployment;
    }

    public String getLocalInventoryPriority()
    {
        return localInventoryPriority;
    }

    public void setLocalInventoryPriority(String localInventoryPriority)
    {
        this.localInventoryPriority = localInventoryPriority;
    }

    public String getAutomaticAudits()
    {
        return automaticAudits;
    }

    public void setAutomaticAudits(String automaticAudits)
    {
        this.automaticAudits = automaticAudits;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public String getAllowZeroInvOut()
    {
        return allowZeroInvOut;
    }

    public void setAllowZeroInvOut(String allowZeroInvOut)
    {
        this.allowZeroInvOut = allowZeroInvOut;
    }

    public String getPurchaseSaleOrder()
    {
        return purchaseSaleOrder;
    }

    public void setPurchaseSaleOrder(String purchaseSaleOrder)
    {
        this.purchaseSaleOrder = purchaseSaleOrder;
    }

    public String getPurchaseReturnSaleOrder()
    {
        return purchaseReturnSaleOrder;
    }

    public void setPurchaseReturnSaleOrder(String purchaseReturnSaleOrder)
    {
        this.purchaseReturnSaleOrder = purchaseReturnSaleOrder;
    }

    public String getAutoReturnSaleOrderIn()
    {
        return autoReturnSaleOrderIn;
    }

    public void setAutoReturnSaleOrderIn(String autoReturnSaleOrderIn)
    {
        this.autoReturnSaleOrderIn = autoReturnSaleOrderIn;
    }

    public String getPurchasePurOrder()
    {
        return purchasePurOrder;
    }

    public void setPurchasePurOrder(String purchasePurOrder)
    {
        this.purchasePurOrder = purchasePurOrder;
    }

    public String getAutoPurIn()
    {
        return autoPurIn;
    }

    public void setAutoPurIn(String autoPurIn)
    {
        this.autoPurIn = autoPurIn;
    }

    public String getPurchaseReturnPurOrder()
    {
        return purchaseReturnPurOrder;
    }

    public void setPurchaseReturnPurOrder(String purchaseReturnPurOrder)
    {
        this.purchaseReturnPurOrder = purchaseReturnPurOrder;
    }

    public String getAutoReturnPurOut()
    {
        return autoReturnPurOut;
    }

    public void setAutoReturnPurOut(String autoReturnPurOut)
    {
        this.autoReturnPurOut = autoReturnPurOut;
    }

    public String getCostCalculation()
    {
        return costCalculation;
    }

    public void setCostCalculation(String costCalculation)
    {
        this.costCalculation = costCalculation;
    }

    public String getIntegralExchangeRules()
    {
        return integralExchangeRules;
    }

    public void setIntegralExchangeRules(String integralExchangeRules)
    {
        this.integralExchangeRules = integralExchangeRules;
    }

    public String getAutoSaleOut()
    {
        return autoSaleOut;
    }

    public void setAutoSaleOut(String autoSaleOut)
    {
        this.autoSaleOut = autoSaleOut;
    }
}
