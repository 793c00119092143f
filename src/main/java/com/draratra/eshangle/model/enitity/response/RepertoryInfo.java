/*
 * Describes one selectable list entry: a name, a number, whether it is selected by default, and
 * whether it has a recorded choice. It does not extend BaseEnitity, and both flags start false.
 */
package com.draratra.eshangle.model.enitity.response;

public class RepertoryInfo {
    // 名称
    private String name;
    // 默认选中
    private boolean defaultSelect;
    // 是否有选中记录
    private boolean isHaveChoice = false;
    /**
     * Kept as text; no numeric rules are applied here.
     */
    private String number;

    /**
     * Because the field is named isHaveChoice, the accessors are isHaveChoice and setHaveChoice,
     * so its bean property name is haveChoice.
     */
    public boolean isHaveChoice() {
        return isHaveChoice;
    }

    public void setHaveChoice(boolean haveChoice) {
        isHaveChoice = haveChoice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
