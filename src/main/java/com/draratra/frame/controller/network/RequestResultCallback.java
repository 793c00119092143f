/*
 * Reports a request's success, failure or lost connection to the HttpHandler passed with it.
 */
package com.draratra.frame.controller.network;

/**
 * 请求结果回调
 */
public interface RequestResultCallback {

	public void onSuccess(HttpHandler handler, Object result);

	public void onFail(HttpHandler handler, Exception e);
	
	public void onNetWorkDisconnect(HttpHandler handler, Exception e);
}
