/*
 * Response model for one sale out-stock record: its ids, codes, service time, an int allow value,
 * and a list of goods lines. Each line carries goods and spec ids, a name, a style and two spec
 * values, a string sale price, four int quantities, an image path and an int isPresent value.
 * Values are stored exactly as set, and no code here relates the quantities to one another.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResSaleOutStockDetail1Enitity extends BaseEnitity
{

    private String pkId;

    /**
     * Int defaulting to 0 when absent; no set of allowed values is enforced.
     */
    private int allow;

    private String outCode;

    private String saleCode;

    /**
     * Kept as an unparsed string.
     */
    private String serviceTime;

    /**
     * Starts as an empty list, so getRows returns non-null until setRows replaces it. setRows
     * keeps the caller's reference, so later changes to that list show here.
     */
    private ArrayList<ResSaleOutStockDetail1GoodsEnitity> rows =
            new ArrayList<ResSaleOutStockDetail1GoodsEnitity>();

    public String getPkId()
    {
        return pkId;
    }

    public void setPkId(String pkId)
    {
        this.pkId = pkId;
    }

    public int getAllow()
    {
        return allow;
    }

    public void setAllow(int allow)
    {
        this.allow = allow;
    }

    public String getOutCode()
    {
        return outCode;
    }

    public void setOutCode(String outCode)
    {
        this.outCode = outCode;
    }

    public String getSaleCode()
    {
        return saleCode;
    }

    public void setSaleCode(String saleCode)
    {
        this.saleCode = saleCode;
    }

    public String getServiceTime()
    {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime)
    {
        this.serviceTime = serviceTime;
    }

    public ArrayList<ResSaleOutStockDetail1GoodsEnitity> getRows()
    {
        return rows;
    }

    public void setRows(ArrayList<ResSaleOutStockDetail1GoodsEnitity> rows)
    {
        this.rows = rows;
    }

    /**
     *销售出库单详情商品信息类
     */
    public static class ResSaleOutStockDetail1GoodsEnitity extends BaseEnitity
    {

        /**
         * Line-level id, held apart from the outer pkId.
         */
        private String dpkId;

        private String fkGoodsId;

        private String fkSpecgdsId;

        private String goodsName;

        private String styleNum;

        private String specval1;

        private String specval2;

        /**
         * Price as a string; parse it before arithmetic, where null or non-numeric text fails.
         */
        private String salePrice;

        /**
         * All four quantities default to 0 and are stored independently; a line with saleNum 5,
         * outNum 3 and thisOutStockNum 4 is stored exactly as given.
         */
        private int saleNum;

        private int outNum;

        private int invNum;

        private int thisOutStockNum;

        /**
         * Image path string, null until set.
         */
        private String mainImgSrc;

        /**
         * Int defaulting to 0; no value gets special handling in this class.
         */
        private int isPresent;

        public String getGoodsName()
        {
            return goodsName;
        }

        public void setGoodsName(String goodsName)
        {
            this.goodsName = goodsName;
        }

        public String getStyleNum()
        {
            return styleNum;
        }

        public void setStyleNum(String styleNum)
        {
            this.styleNum = styleNum;
        }

        public String getSpecval1()
        {
            return specval1;
        }

        public void setSpecval1(String specval1)
        {
            this.specval1 = specval1;
        }

        public String getSpecval2()
        {
            return specval2;
        }

        public void setSpecval2(String specval2)
        {
            this.specval2 = specval2;
        }

        public String getSalePrice()
        {
            return salePrice;
        }

        public void setSalePrice(String salePrice)
        {
            this.salePrice = salePrice;
        }

        public int getSaleNum()
        {
            return saleNum;
        }

        public void setSaleNum(int saleNum)
        {
            this.saleNum = saleNum;
        }

        public int getOutNum()
        {
            return outNum;
        }

        public void setOutNum(int outNum)
        {
            this.outNum = outNum;
        }

        public String getDpkId()
        {
            return dpkId;
        }

        public void setDpkId(String dpkId)
        {
            this.dpkId = dpkId;
        }

        public int getInvNum()
        {
            return invNum;
        }

        public void setInvNum(int invNum)
        {
            this.invNum = invNum;
        }

        public int getThisOutStockNum()
        {
            return thisOutStockNum;
        }

        public void setThisOutStockNum(int thisOutStockNum)
        {
            this.thisOutStockNum = thisOutStockNum;
        }

        public String getMainImgSrc()
        {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc)
        {
            this.mainImgSrc = mainImgSrc;
        }

        public String getFkGoodsId()
        {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId)
        {
            this.fkGoodsId = fkGoodsId;
        }

        public int getIsPresent()
        {
            return isPresent;
        }

        public void setIsPresent(int isPresent)
        {
            this.isPresent = isPresent;
        }

        /**
         * Spec goods id, stored alongside fkGoodsId with no check that the two belong together.
         */
        public String getFkSpecgdsId()
        {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId)
        {
            this.fkSpecgdsId = fkSpecgdsId;
        }
    }
}
