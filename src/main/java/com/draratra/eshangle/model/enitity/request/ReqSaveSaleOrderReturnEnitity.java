/*
 * Models a save-sale-return request: header ids, service time, remark and warehouse as Strings,
 * plus a rows list of ReqSaveSaleGoodsReturnEnitity lines that each name an order line and a
 * quantity.
 */
package com.draratra.eshangle.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ReqSaveSaleOrderReturnEnitity extends BaseEnitity {

    /**
     * 保存销售退货 参数实体类
     */
    private static final long serialVersionUID = 1L;

    private String fkSaleOrderId; // 销售单id
    private String fkAddressId; // 送货地址id
    private String fkSalesmanId; //业务员
    private String serviceTime; // 成交时间
    private String remark; // 备注
    private String fkWarehouseId;// 仓库id

    /**
     * Unlike the sale order request, rows has no initial list, so getRows returns null until
     * setRows is called, and callers must check for null before iterating.
     */
    private List<ReqSaveSaleGoodsReturnEnitity> rows;// 订单商品条目

    public String getFkSaleOrderId() {
        return fkSaleOrderId;
    }

    public void setFkSaleOrderId(String fkSaleOrderId) {
        this.fkSaleOrderId = fkSaleOrderId;
    }

    public String getFkAddressId() {
        return fkAddressId;
    }

    public void setFkAddressId(String fkAddressId) {
        this.fkAddressId = fkAddressId;
    }

    public String getFkSalesmanId() {
        return fkSalesmanId;
    }

    public void setFkSalesmanId(String fkSalesmanId) {
        this.fkSalesmanId = fkSalesmanId;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ReqSaveSaleGoodsReturnEnitity> getRows() {
        return rows;
    }

    /**
     * Keeps the list reference as passed, with no copy, so later edits by the caller show up here.
     */
    public void setRows(List<ReqSaveSaleGoodsReturnEnitity> rows) {
        this.rows = rows;
    }

    public String getFkWarehouseId() {
        return fkWarehouseId;
    }

    public void setFkWarehouseId(String fkWarehouseId) {
        this.fkWarehouseId = fkWarehouseId;
    }


}
