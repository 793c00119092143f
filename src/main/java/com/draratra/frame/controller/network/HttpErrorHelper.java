/*
 * Interprets the outcome of an HTTP request from a transport error and a JSON response body. A
 * request counts as failed unless there is no error and the body's "code" equals "200". A
 * user-facing reason comes from the error's code, or else from the body's "info" field.
 */
package com.draratra.frame.controller.network;

import android.content.Context;

import com.draratra.frame.controller.util.StringUtil;

import org.json.JSONObject;

public class HttpErrorHelper {
	/**
	 * 请求是否失败
	 * 
	 * @return true: request error
	 */
	public static boolean isRequestError(String result, HttpError e) {
		// Failure is the default, so an unparsable body or a missing "code" field also counts as
		// an error.
		boolean isError = true;
		if (e != null)
			return isError;

		if (StringUtil.isEmpty(result))
			return isError;

		try {
			JSONObject object = new JSONObject(result);
			String code = object.getString("code");
			if (code.equals("200")) {
				isError = false;
			}
		} catch (Exception error) {
			error.printStackTrace();
		}

		return isError;
	}

	/**
	 * 获取错误原因
	 */
	public static String getRequestErrorReason(final Context context,
			String result, HttpError error) {
		// Fallback kept for error codes outside 1 to 7 and for an empty body.
		String errorReason = "网络错误,请重试";
		if (error != null) {
			switch (error.getErrorCode()) {
			case 1:
				errorReason = "网络错误,请检查网络连接";
				break;
			case 2:
				errorReason = "网络错误,请检查网络连接";
				break;
			case 3:
				errorReason = "网络连接超时,请重试";
				break;
			case 4:
				errorReason = "网络链接较慢，建议检查网络设置";
				break;
			case 5:
				errorReason = "socket错误";
				break;
			case 6:
				errorReason = "返回结果错误";
				break;
			case 7:
				errorReason = "服务器正在维护中,请稍候重试";
				break;
			}

			return errorReason;
		}

		if (StringUtil.isEmpty(result))
			return errorReason;

		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			// If "info" is missing, the exception is caught and the generic fallback is returned;
			// the switch below leaves the reason unchanged for every code.
			errorReason = object.getString("info");

			switch (code) {
			case 400:
			case 403:
			case 404:
				break;

			case 201:
			case 401:
			case 402:
			case 500:
			case 503:
				break;

			case 100001:
				break;
			case 100002:
				break;
			case 100003:
				break;
			case 100004:
				break;
			case 100005:
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return errorReason;
	}
}
