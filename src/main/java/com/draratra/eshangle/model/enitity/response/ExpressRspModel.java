/*
 * Read-only response carrying a single list of strings under rows.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class ExpressRspModel extends BaseEnitity {
    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }
}
