package com.draratra.frame.controller.network;

/**
 * Why a request failed, as a code that HttpErrorHelper turns into a message: 1 no network,
 * 3 connect timeout, 4 read timeout, 6 unreadable result, 7 server unreachable.
 */
public class HttpError {

    private final int errorCode;

    public HttpError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
