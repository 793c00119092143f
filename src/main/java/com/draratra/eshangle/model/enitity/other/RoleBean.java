/*
 * An immutable role label: a name and an int img, both fixed by the constructor since no setters
 * exist.
 */
package com.draratra.eshangle.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

public class RoleBean extends BaseEnitity {
    private String name;
    private int img;

    public RoleBean(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
