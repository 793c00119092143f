package com.draratra.frame.controller.net.callback;

/** A request that got no answer (no connection, timeout). */
public interface IFailure {
    void onFailure(Throwable e) throws Exception;
}
