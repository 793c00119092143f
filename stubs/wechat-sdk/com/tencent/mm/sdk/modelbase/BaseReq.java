package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK's request base (no registry serves that SDK). */
public abstract class BaseReq {
}
