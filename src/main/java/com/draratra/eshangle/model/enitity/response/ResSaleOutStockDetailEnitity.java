/*
 * Response model for an out-stock document's details: header fields such as codes, date, quantity,
 * amount, warehouse, client, delivery method text, an int status and a remark, plus a list of
 * goods lines. Each line holds a goods id, name, brand, unit, style and two spec values, and
 * string prices, quantities, totals and an image path. All numbers and money are strings except
 * orderStatus, so callers parse them and must allow for null or non-numeric text. Nothing here
 * derives header totals from the lines.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

/**
 * 出库单详情类
 */
public class ResSaleOutStockDetailEnitity extends BaseEnitity
{
    private String pkId;// 出库单主键

    private String outCode;// 出库单号

    private String saleCode;// 销售单号

    /**
     * Date held as an unparsed string with no format check.
     */
    private String serviceTime;// 单据日期

    /**
     * String count set as given and not computed from rows.
     */
    private String outInNum;// 出库数

    private String outInMoney;// 出库金额

    private String warehouseName;// 出货仓库名称

    /**
     * Free text; no set of values is enforced.
     */
    private String orderAddress;// 发货方式

    /**
     * Int status defaulting to 0 when absent.
     */
    private int orderStatus;// 出库单的状态

    /**
     * Starts as an empty list, so getRows is non-null until setRows is called; setRows stores the
     * passed reference, including null.
     */
    private ArrayList<ResSaleOutStockDetailGoodsEnitity> rows =
            new ArrayList<ResSaleOutStockDetailGoodsEnitity>();

    public String getPkId()
    {
        return pkId;
    }

    public void setPkId(String pkId)
    {
        this.pkId = pkId;
    }

    public String getClientName()
    {
        return clientName;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    /**
     * Declared after its accessors; field order in Java has no effect on them.
     */
    private String clientName;// 客户名称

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

    public String getOutInNum()
    {
        return outInNum;
    }

    public void setOutInNum(String outInNum)
    {
        this.outInNum = outInNum;
    }

    public String getOutInMoney()
    {
        return outInMoney;
    }

    public void setOutInMoney(String outInMoney)
    {
        this.outInMoney = outInMoney;
    }

    public String getWarehouseName()
    {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName)
    {
        this.warehouseName = warehouseName;
    }

    public String getOrderAddress()
    {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress)
    {
        this.orderAddress = orderAddress;
    }

    public int getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public ArrayList<ResSaleOutStockDetailGoodsEnitity> getRows()
    {
        return rows;
    }

    public void setRows(ArrayList<ResSaleOutStockDetailGoodsEnitity> rows)
    {
        this.rows = rows;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * Null until set, like every header string here.
     */
    private String remark;

    /**
     * 出库单详情商品实体类
     */
    public static class ResSaleOutStockDetailGoodsEnitity extends BaseEnitity
    {
        /**
         * Line fields are all strings defaulting to null.
         */
        private String fkGoodsId;// 商品ID

        private String styleNum;// 款号

        private String specval1;// 规格1

        private String specval2;// 规格2

        /**
         * Sale quantity, separate from goodsNum; both are strings set independently.
         */
        private String saleNum;// 销售数量

        public String getBrandName()
        {
            return brandName;
        }

        public void setBrandName(String brandName)
        {
            this.brandName = brandName;
        }

        public String getGoodsUnitName()
        {
            return goodsUnitName;
        }

        public void setGoodsUnitName(String goodsUnitName)
        {
            this.goodsUnitName = goodsUnitName;
        }

        public String getTagPrice()
        {
            return tagPrice;
        }

        public void setTagPrice(String tagPrice)
        {
            this.tagPrice = tagPrice;
        }

        private String brandName;//品牌

        private String goodsUnitName;//计量单位

        /**
         * Tag price kept apart from costPrice; neither is derived from the other.
         */
        private String tagPrice;//吊牌价

        public String getGoodsName()
        {
            return goodsName;
        }

        public void setGoodsName(String goodsName)
        {
            this.goodsName = goodsName;
        }

        private String goodsName;// 商品名字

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

        public String getCostPrice()
        {
            return costPrice;
        }

        public void setCostPrice(String costPrice)
        {
            this.costPrice = costPrice;
        }

        public String getGoodsNum()
        {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum)
        {
            this.goodsNum = goodsNum;
        }

        public String getTotalMoney()
        {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney)
        {
            this.totalMoney = totalMoney;
        }

        /**
         * totalMoney is stored as given, not computed; for example, costPrice "10.5" with goodsNum
         * "2" does not make totalMoney "21" unless the caller sets it.
         */
        private String costPrice;// 单价

        private String goodsNum;// 出库数量

        private String totalMoney;// 金额

        public String getFkGoodsId()
        {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId)
        {
            this.fkGoodsId = fkGoodsId;
        }

        public String getSaleNum()
        {
            return saleNum;
        }

        public void setSaleNum(String saleNum)
        {
            this.saleNum = saleNum;
        }

        public String getMianImgSrc()
        {
            return mianImgSrc;
        }

        public void setMianImgSrc(String mianImgSrc)
        {
            this.mianImgSrc = mianImgSrc;
        }

        /**
         * Image path string, read and written through getMianImgSrc and setMianImgSrc.
         */
        private String mianImgSrc;// 图片
    }
}
