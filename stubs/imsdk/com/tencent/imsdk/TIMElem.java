package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's message element base (see TIMMessage). */
public class TIMElem {
}
