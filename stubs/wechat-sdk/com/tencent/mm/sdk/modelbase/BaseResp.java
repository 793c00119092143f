package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response base (no registry serves that SDK): a response that
 * WeChat sent, as the served WeChat OpenSDK read it (see WXAPIFactory). errCode 0 is success, -1
 * an error, -2 a cancel; getType() names the command answered (5 = pay).
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
