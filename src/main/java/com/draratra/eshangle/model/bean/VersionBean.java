/*
 * Read-only holder of a version code, name, description and download address; with no setters or
 * value constructor, the fields stay 0 or null unless filled from outside this class's methods.
 */
package com.draratra.eshangle.model.bean;

import com.draratra.frame.base.BaseEnitity;

/**
 * The newest version of the app that the server offers (001021).
 */
public class VersionBean extends BaseEnitity {

    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
