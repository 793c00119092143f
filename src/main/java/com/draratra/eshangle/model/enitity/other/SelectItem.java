/*
 * Immutable selectable row of an icon id, text, an int id and a flag for showing a line.
 */
package com.draratra.eshangle.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

public class SelectItem extends BaseEnitity {
    private String text;
    private int iconId;
    private boolean showLine;
    private int id;

    /**
     * Argument order is icon, text, id, showLine, which differs from the field order.
     */
    public SelectItem(int iconId, String text, int id, boolean showLine) {
        this.iconId = iconId;
        this.text = text;
        this.id = id;
        this.showLine = showLine;
    }

    public String getText() {
        return text;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public int getId() {
        return id;
    }
}
