package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request base (no registry serves that SDK): a request that
 * WeChat sent, as the served WeChat OpenSDK read it (see WXAPIFactory).
 */
public abstract class BaseReq {
}
