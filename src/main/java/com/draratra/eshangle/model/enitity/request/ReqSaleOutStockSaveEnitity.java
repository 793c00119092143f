/*
 * Request to save a sale stock-out: bill code, pkId, remark, service time and warehouse id, all
 * write-only, plus a nested goods-line type.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class ReqSaleOutStockSaveEnitity extends BaseEnitity {
    private String billCode;
    private String pkId;
    private String remark;
    private String serviceTime;
    private String fkWarehouseId;

    /**
     * Unlike the outer request, each line has getters as well as setters, so pkId and outNum can
     * be read back; outNum is a String with no numeric check.
     */
    public static class ReqSaleOutStockSaveGoodsEnitity extends BaseEnitity {
        private String pkId;
        private String outNum;

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public void setOutNum(String outNum) {
            this.outNum = outNum;
        }

        public String getPkId() {
            return pkId;
        }

        public String getOutNum() {
            return outNum;
        }
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }
}
