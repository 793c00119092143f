/*
 * Pairs a content string with a checked flag, both freely settable so a caller can toggle each
 * entry in place; checked starts false and content starts null.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class SaleOrderSearchGoodWindowComSelectComAdapterEnitity extends BaseEnitity {
    private boolean checked;
    private String content;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
