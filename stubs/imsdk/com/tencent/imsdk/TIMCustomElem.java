package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's custom message element: bytes that the app defines. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
