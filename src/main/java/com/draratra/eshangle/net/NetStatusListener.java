/*
 * Callback contract for request outcomes: success with result text, server error with message, or
 * transport failure.
 */
package com.draratra.eshangle.net;

public interface NetStatusListener {

    void onSuccess(String requestCode, String resultStr) throws Exception;

    void onError(String requestCode, String errorMsg) throws Exception;

    void onFailure() throws Exception;


}
