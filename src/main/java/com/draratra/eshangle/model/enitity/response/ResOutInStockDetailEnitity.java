/*
 * Holds the stock-in and stock-out detail for one goods item: name, main image, style number, two
 * spec values, total in and out quantities, and a list of movement rows. Each row is an instance
 * of the nested item class and records one movement: its id, an int movement type, the service
 * time, the order code and the moved quantity. All values are stored and returned unchanged.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**
 * 出入库明细数据
 */
public class ResOutInStockDetailEnitity extends BaseEnitity
{
    private static final long serialVersionUID = 1L;

    private String goodsName;
    private String mainImgSrc;
    private String styleNum;
    private String specval1;
    private String specval2;
    /**
     * The in and out totals are Strings and are not recomputed from the rows. Keeping them in step
     * with the list is up to the code that fills this object.
     */
    private String inNum;
    private String outNum;

    /**
     * Starts as an empty list, so getRows is not null until setRows(null) is called. setRows
     * replaces the list reference rather than copying the items.
     */
    private ArrayList<ResOutInStockDetailItemEnitity> rows = new ArrayList<ResOutInStockDetailEnitity.ResOutInStockDetailItemEnitity>();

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

    public String getInNum()
    {
        return inNum;
    }

    public void setInNum(String inNum)
    {
        this.inNum = inNum;
    }

    public String getOutNum()
    {
        return outNum;
    }

    public void setOutNum(String outNum)
    {
        this.outNum = outNum;
    }

    public ArrayList<ResOutInStockDetailItemEnitity> getRows()
    {
        return rows;
    }

    public void setRows(ArrayList<ResOutInStockDetailItemEnitity> rows)
    {
        this.rows = rows;
    }

    public String getMainImgSrc()
    {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc)
    {
        this.mainImgSrc = mainImgSrc;
    }

    /**
     * A non-static inner class, so each row needs an enclosing ResOutInStockDetailEnitity instance
     * and is created as outer.new ResOutInStockDetailItemEnitity().
     */
    public class ResOutInStockDetailItemEnitity extends BaseEnitity
    {
        private static final long serialVersionUID = 1L;
        private String pkId;
        /**
         * This int defaults to 0 when never set, and the meaning of its values is not defined in
         * this class.
         */
        private int goodsMoveType;
        private String serviceTime;
        private String orderCode;
        private String goodsMoveNum;

        public String getPkId()
        {
            return pkId;
        }

        public void setPkId(String pkId)
        {
            this.pkId = pkId;
        }

        public int getGoodsMoveType()
        {
            return goodsMoveType;
        }

        public void setGoodsMoveType(int goodsMoveType)
        {
            this.goodsMoveType = goodsMoveType;
        }

        public String getServiceTime()
        {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime)
        {
            this.serviceTime = serviceTime;
        }

        public String getOrderCode()
        {
            return orderCode;
        }

        public void setOrderCode(String orderCode)
        {
            this.orderCode = orderCode;
        }

        public String getGoodsMoveNum()
        {
            return goodsMoveNum;
        }

        public void setGoodsMoveNum(String goodsMoveNum)
        {
            this.goodsMoveNum = goodsMoveNum;
        }
    }
}
