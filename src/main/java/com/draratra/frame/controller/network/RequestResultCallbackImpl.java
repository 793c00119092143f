/*
 * Forwards each outcome as a Message to the given handler, tagged what 1 for success, 0 for
 * failure and 2 for disconnection, with the result or exception as obj; a null handler drops the
 * outcome.
 */
package com.draratra.frame.controller.network;

/**
 * 请求结果回调
 */
public class RequestResultCallbackImpl implements RequestResultCallback {

	@Override
	public void onSuccess(HttpHandler handler, Object result) {
		if (handler == null)
			return;

		handler.sendMessage(handler.obtainMessage(1,
				result));
	}

	@Override
	public void onFail(HttpHandler handler, Exception e) {
		if (handler == null)
			return;

		handler.sendMessage(handler.obtainMessage(0, e));
	}

	@Override
	public void onNetWorkDisconnect(HttpHandler handler, Exception e) {
		if (handler == null)
			return;
		
		handler.sendMessage(handler.obtainMessage(
				2,
				e));
	}
}
