/*
 * A warehouse entry in a lock-list screen, holding its ID, name, a display flag and the name of
 * the operator who locked it.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 说明：锁定仓库列表实体类
 **/
public class StockCheck_LockStorageListEnitity extends BaseEnitity {
    private String pkId;// 仓库ID
    private String warehouseName;//仓库名称
    /**
     * A primitive, so it reads false until setIsAuth is called.
     */
    private boolean isAuth;//是否显示
    private String lockInvLogName;//操作人名称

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

    public boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public String getLockInvLogName() {
        return lockInvLogName;
    }

    public void setLockInvLogName(String lockInvLogName) {
        this.lockInvLogName = lockInvLogName;
    }
}
