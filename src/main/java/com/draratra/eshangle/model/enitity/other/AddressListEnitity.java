/*
 * Holds a list of address records under rows; the list stays null until setRows is called.
 */
package com.draratra.eshangle.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * 地址列表实体
 */
public class AddressListEnitity extends BaseEnitity {

    private static final long serialVersionUID = 1L;

    private List<AddressEnitity> rows;

    public List<AddressEnitity> getRows() {
        return rows;
    }

    public void setRows(List<AddressEnitity> rows) {
        this.rows = rows;
    }
}
