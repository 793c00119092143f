/*
 * Describes one shop in a transfer shop picker, pairing its org id and name with selection flags
 * and a spec value not to be shown; the class only stores and returns these values.
 */
package com.draratra.eshangle.model.enitity.response;

/**
 * 调拨  选择商家
 */
public class AllotShopSelectList {


    /**
     * A String, so compare it with "0".equals(check) rather than ==; it is null until set.
     */
    private String check; //是否选中 0选中1否
    private String fkOrgId; //调拨门店id
    /**
     * Exposed as isDefaultSelect()/setDefaultSelect, so bean tools see the property as
     * defaultSelect.
     */
    private boolean isDefaultSelect; //默认是不选中的
    private String notSpe; //不显示的规格

    private String orgName; //商家名称

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public boolean isDefaultSelect() {
        return isDefaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        isDefaultSelect = defaultSelect;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getNotSpe() {
        return notSpe;
    }

    public void setNotSpe(String notSpe) {
        this.notSpe = notSpe;
    }

    public String getFkOrgId() {
        return fkOrgId;
    }

    public void setFkOrgId(String fkOrgId) {
        this.fkOrgId = fkOrgId;
    }
}
