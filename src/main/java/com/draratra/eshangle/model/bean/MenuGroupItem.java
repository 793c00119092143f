/*
 * A titled group of menu items; the list starts empty and has no setter, so callers fill it
 * through the live list that getMenuItems returns.
 */
package com.draratra.eshangle.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuGroupItem implements Serializable {
    private List<MenuItem> menuItems = new ArrayList<>();
    private String title;

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
