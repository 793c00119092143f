/*
 * Image folder record whose display name is derived from its path.
 */
package com.draratra.eshangle.model.bean;

import java.io.Serializable;

public class ImageFloderBean implements Serializable {
    private String dir;
    private String name;
    private int count;
    private String firstImagePath;

    public String getDir() {
        return dir;
    }

    /**
     * Also sets name to the text after the last '/': "/sdcard/DCIM/Camera" gives "Camera", and a
     * path with no '/' yields itself; a null dir leaves name as it was, since name has no setter
     * of its own.
     */
    public void setDir(String dir) {
        this.dir = dir;
        if (dir != null) {
            this.name = dir.substring(dir.lastIndexOf('/') + 1);
        }
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
