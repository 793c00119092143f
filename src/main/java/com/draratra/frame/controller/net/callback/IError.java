package com.draratra.frame.controller.net.callback;

/** The HTTP status and message of a request that the server answered with an error status. */
public interface IError {
    void onError(int code, String msg) throws Exception;
}
