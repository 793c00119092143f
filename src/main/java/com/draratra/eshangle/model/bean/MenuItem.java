/*
 * One menu entry: a permission string, a title, an int icon id and the class object held in
 * activtiy.
 */
package com.draratra.eshangle.model.bean;

import java.io.Serializable;

public class MenuItem implements Serializable {
    private String permission;
    private String title;
    private int iconId;
    /**
     * Holds a class object rather than an instance; it stays null until setActivtiy is called.
     */
    private Class<?> activtiy;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public Class<?> getActivtiy() {
        return activtiy;
    }

    public void setActivtiy(Class<?> activtiy) {
        this.activtiy = activtiy;
    }
}
