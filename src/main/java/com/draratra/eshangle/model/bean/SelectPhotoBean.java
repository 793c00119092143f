/*
 * Pairs an image path with a selection flag, which starts false until setSelect(true) is called.
 */
package com.draratra.eshangle.model.bean;

import java.io.Serializable;

public class SelectPhotoBean implements Serializable {
    private String imagePath;
    private boolean select;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
