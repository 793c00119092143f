/*
 * Holds an actTitleName and a selected flag, both with getters and setters; selected starts false,
 * and setting it on one entry never clears it on others, so any single-choice rule is up to the
 * caller.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class SelectGiftActivity_TitleListEnitity extends BaseEnitity {
    private String actTitleName;
    private boolean selected;

    public String getActTitleName() {
        return actTitleName;
    }

    public void setActTitleName(String actTitleName) {
        this.actTitleName = actTitleName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
