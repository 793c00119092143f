/*
 * Mutable pair of a display text and an id, both Strings with getters and setters, so either can
 * be replaced after creation; each is null until set.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class RegistryClassificationEntity extends BaseEnitity {
    private String text;
    private String pkId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}
