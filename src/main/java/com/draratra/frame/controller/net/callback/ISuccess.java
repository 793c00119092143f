package com.draratra.frame.controller.net.callback;

/** The reply body of a request that the server answered with HTTP 2xx. */
public interface ISuccess {
    void onSuccess(String response) throws Exception;
}
