package com.draratra.frame.controller.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;

/**
 * Receives a request's outcome on the main thread, as RequestResultCallbackImpl sends it: what 1
 * carries the reply, read into clz (a String reply stays as it is); what 0 a failure and what 2 a
 * lost connection.
 */
public abstract class HttpHandler<T> extends Handler {

    protected final String loadingInfo;
    protected final Class<T> clz;

    public HttpHandler(String loadingInfo, Class<T> clz) {
        super(Looper.getMainLooper());
        this.loadingInfo = loadingInfo;
        this.clz = clz;
    }

    public abstract void onSuccess(T result);

    public abstract void onFail(HttpError error);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    onSuccess(clz == String.class || !(msg.obj instanceof String) ? clz.cast(msg.obj)
                            : new Gson().fromJson((String) msg.obj, clz));
                } catch (RuntimeException e) {
                    onFail(new HttpError(6));
                }
                break;
            case 0:
                onFail(new HttpError(7));
                break;
            case 2:
                if (msg.obj instanceof Exception) {
                    onFail(new HttpError(1));
                }
                break;
            default:
                break;
        }
    }
}
