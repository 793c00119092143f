/*
 * One row of a brand sales ranking: brand name, buyer count, quantity sold and sales amount, all
 * held as Strings with plain accessors.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 
 * @类说明： 品牌排名
 */
public class ResBrandSalesListEnitity extends BaseEnitity
{
    private static final long serialVersionUID = 1L;
    
    private String brandName; // 品牌名称
     

    /**
     * Counts and amounts are Strings, so compare or sum them only after parsing; as text, "10"
     * sorts before "9".
     */
    private String buyerNum; // 买家数量
   
    private String saleNum; // 销售数量
     

    private String saleMoney; // 销售金额

    public String getBrandName()
    {
        return brandName;
    }

    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }

    public String getBuyerNum()
    {
        return buyerNum;
    }

    public void setBuyerNum(String buyerNum)
    {
        this.buyerNum = buyerNum;
    }

    public String getSaleNum()
    {
        return saleNum;
    }

    public void setSaleNum(String saleNum)
    {
        this.saleNum = saleNum;
    }

    public String getSaleMoney()
    {
        return saleMoney;
    }

    public void setSaleMoney(String saleMoney)
    {
        this.saleMoney = saleMoney;
    }
}
