/*
 * Holds upload parameters: a long length and extName, both settable, plus key, baseurl and token
 * with getters only; length is a primitive that reads 0 until set, and setLength accepts any long,
 * negatives included.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResUploadTokenEntity extends BaseEnitity {
    private long length;
    private String key;
    private String extName;
    private String baseurl;
    private String token;

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getKey() {
        return key;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public String getToken() {
        return token;
    }
}
