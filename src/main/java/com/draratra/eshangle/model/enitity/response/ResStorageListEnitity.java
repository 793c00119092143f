/*
 * Describes one storage entry in seventeen fields: three ints (isDefault, enableStatus,
 * isInvCheck) and fourteen Strings from warehouseName to fullAddress. Only pkId, warehouseName and
 * enableStatus have setters, so those three can be changed in place while the rest stay read-only.
 * Unassigned ints read 0 and unassigned Strings read null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResStorageListEnitity extends BaseEnitity {
    private String pkId;
    private String warehouseName;
    /**
     * isDefault and isInvCheck have getters only, and each reads 0 until assigned.
     */
    private int isDefault;
    private int enableStatus;
    private int isInvCheck;
    private String warehouseType;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String detailAddress;
    private String warehouseKeeper;
    private String warehouseKeeperTel;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String remark;
    /**
     * Stored independently of provinceName, cityName, areaName and detailAddress; nothing here
     * rebuilds it when those parts differ.
     */
    private String fullAddress;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    /**
     * Accepts any int without checking its range.
     */
    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    public int getIsInvCheck() {
        return isInvCheck;
    }

    public String getWarehouseType() {
        return warehouseType;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getWarehouseKeeper() {
        return warehouseKeeper;
    }

    public String getWarehouseKeeperTel() {
        return warehouseKeeperTel;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getFullAddress() {
        return fullAddress;
    }
}
