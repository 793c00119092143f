/*
 * Receives the token entity after a successful upload, with its length and extension filled in.
 */
package com.draratra.eshangle.net;

import com.draratra.eshangle.model.enitity.response.ResUploadTokenEntity;

public interface UploadListener {

    void onSuccess(ResUploadTokenEntity enitity) throws Exception;
}
