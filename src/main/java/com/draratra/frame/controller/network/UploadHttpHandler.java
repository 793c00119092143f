/*
 * Extends HttpHandler so that, after the base handling, a message with what 2 reports upload
 * progress by passing the "current" and "total" longs from its data Bundle to onUpload.
 */
package com.draratra.frame.controller.network;

import android.os.Bundle;
import android.os.Message;

public abstract class UploadHttpHandler<T> extends HttpHandler<T> {
	public UploadHttpHandler(String loadingInfo, Class<T> clz) {
		super(loadingInfo, clz);
	}

	abstract public void onUpload(long current, long total);

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2:
			Bundle bundle = msg.getData();
			onUpload(bundle.getLong("current"), bundle.getLong("total"));
			break;
		}
	}
}
