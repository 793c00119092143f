/*
 * Sends HTTP GET and POST requests through one shared commons-httpclient client, returns a status
 * code, and on success puts the response text into the obj field of an Android Message. init must
 * run first: it creates the single HttpClientUtil instance, stores the Context used for Toasts,
 * and starts a thread that records whether any network is connected; getHttpContextInstance throws
 * until then. doGet and doPost check that flag, run the request, and read the body on status 200;
 * for other statuses and for most exceptions they show a Toast on the main thread. getServerJson
 * posts a JSON body and returns the reply string, or null on failure.
 */
package com.draratra.frame.controller.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * http请求工具，封装了httpclient
 */
public class HttpClientUtil {
	/**
	 * Result codes of doGet and doPost; FAILED also covers no network, a non-200 status and
	 * exceptions other than the two timeouts.
	 */
	public final static int OK = 1;
	public final static int FAILED = -1;
	public final static int SO_TIMEOUT = -2;
	public final static int CONN_TIMEOUT = -3;
	/**
	 * Only stored and returned by its accessors in the code shown.
	 */
	private static String sServerUrl;

	/**
	 * Built lazily by getInstance; after releaseHttpClient sets it to null, the next getInstance
	 * builds a new client and connection manager.
	 */
	private static HttpClient oHttpClient = null;
	/**
	 * 30000 ms is 30 seconds, set on the connection manager when the client is built.
	 */
	public static final int CONNECTION_TIMEOUT_TIME = 30000; // 连接超时时间ms
	public static final int SO_TIMEOUT_TIME = 30000; // 数据获取超时时间

	/**
	 * One lock guards the creation of both oHttpClient and instance.
	 */
	private static Object INSTANCE_LOCK = new Object();// 用来锁定instance实例对象的
	private static HttpClientUtil instance;// 延时加载的实例对象
	/**
	 * Starts true, so requests are allowed before the background check in init has finished.
	 */
	private boolean isNetwork = true;
	private Context mContext;

	/**
	 * 获取请求类队列对象(单例模式)
	 */
	public static HttpClient getInstance() {
		// Locking means concurrent first calls build only one client; the multi-threaded
		// connection manager lets that one client serve several threads.
		synchronized (INSTANCE_LOCK) {
			if (oHttpClient == null) {
				// 创建一个线程安全的HTTP连接池
				MultiThreadedHttpConnectionManager multiThreadedHttpConnectionManager = new MultiThreadedHttpConnectionManager();
				oHttpClient = new HttpClient(multiThreadedHttpConnectionManager);
				// 设置连接超时
				oHttpClient.getHttpConnectionManager().getParams()
						.setConnectionTimeout(CONNECTION_TIMEOUT_TIME);
				// 设置读数据超时
				oHttpClient.getHttpConnectionManager().getParams()
						.setSoTimeout(SO_TIMEOUT_TIME);
			}
			return oHttpClient;
		}
	}

	/**
	 * Only drops the static reference; the old client's connection manager is not touched here.
	 */
	public static void releaseHttpClient() {
		if (oHttpClient != null) {
			oHttpClient = null;
		}
	}

	public static String getsServerUrl() {
		return sServerUrl;
	}

	public static void setsServerUrl(String sServerUrl) {
		HttpClientUtil.sServerUrl = sServerUrl;
	}

	/**
	 * 对HttpClientContext请求上下文进行初始化
	 */
	public static void init(Context context) {
		synchronized (INSTANCE_LOCK) {
			if (instance == null) {
				instance = new HttpClientUtil();// 第一次使用时初始化实例，然后以后再用的时候就不在初始化了
			}
		}
		// Set outside the lock on every call, so the Context from the latest init is the one used
		// for Toasts.
		instance.mContext = context;
		// 检查网络是否连接
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread; the flag is measured once per init call, not before each
				// request.
				instance.setNetwork(isNetworkAvailable(instance.mContext));
			}
		}).start();
	}

	/**
	 * 获取此事件上下文的实例
	 */
	public static HttpClientUtil getHttpContextInstance() {
		if (instance == null) {
			throw new RuntimeException("尚未初始化HttpClientContext，请使用init()方法进行初始化");
		}
		return instance;
	}

	/**
	 * 发送get请求，获取数据(使用默认UTF-8编码)
	 * 
	 * @param message
	 * @param url
	 *            请求地址
	 * @return 状态码
	 */
	public int doGet(Message message, String url) {
		return doGet(message, url, null);
	}

	/**
	 * 发送post请求，获取数据(使用默认UTF-8编码)
	 * 
	 * @param message
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数、参数值
	 * @return 状态码
	 */
	public int doPost(Message message, String url, NameValuePair[] params) {
		return doPost(message, url, params, null);
	}

	/**
	 * 同步get请求
	 * 
	 * @param message
	 * @param url
	 *            请求地址
	 * @return 状态码
	 */
	public int doGet(Message message, String url, String encoding) {

		// Reads the flag recorded by init; if it is false, no request is sent.
		if (!isNetwork()) {// 网络断开

			showToast("您的网络已断开，不能访问");
			return FAILED;
		}
		int state = FAILED;
		if (encoding == null) {
			encoding = "UTF-8";
		}
		// A new method object is made for each call, because it holds the state of one request and
		// response.
		GetMethod getMethod = new GetMethod(url);// 每个请求方法建一个
		try {
			int statusCode = HttpClientUtil.getInstance().executeMethod(
					getMethod);
			// Only 200 counts as success; a 204, for example, falls to the else branch and shows
			// "未知错误，错误码：204".
			if (HttpStatus.SC_OK == statusCode) {
				// http status=200，数据流读取
				InputStream inStream = getMethod.getResponseBodyAsStream();
				BufferedReader bufReader = new BufferedReader(
						new InputStreamReader(inStream, encoding));
				StringBuffer strBuffer = new StringBuffer();
				String inputLine = null;
				// readLine drops line breaks, so a body of "a\nb" becomes "ab".
				while ((inputLine = bufReader.readLine()) != null) {
					strBuffer.append(inputLine);
				}
				// obj is set only on this path; callers should read it only when OK is returned.
				message.obj = strBuffer.toString();
				bufReader.close();
				inStream.close();
				state = OK;
			} else {
				showToast(getHttpStatusErrorMsg(statusCode));
			}
		} catch (ConnectTimeoutException e1) {
			e1.printStackTrace();
			state = CONN_TIMEOUT;
			showToast("连接超时，无法连接到服务器，请检查您的网络设置");
		} catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			state = SO_TIMEOUT;
			showToast("获取数据超时，无法获取数据，请检查您的网络设置");
		} catch (HttpException e1) {
			e1.printStackTrace();
			showToast("貌似网络不给力哦");
		} catch (IOException e2) {
			// Any other IOException is only logged, with no Toast, and FAILED is returned.
			e2.printStackTrace();
		} finally {
			// Runs on every path and returns the connection to the pool of the shared manager.
			getMethod.releaseConnection();// 释放连接
		}
		return state;
	}

	/**
	 * 发送post请求，获取数据
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public int doPost(Message message, String url, NameValuePair[] params,
			String encoding) {
		if (!isNetwork()) {// 网络断开
			showToast("您的网络已断开，不能访问");
			return FAILED;
		}
		int state = FAILED;
		if (encoding == null) {
			encoding = "UTF-8";
		}
		// The params array becomes the form-encoded body of the request.
		PostMethod postMethod = new PostMethod(url);
		// 填入各个表单域的值
		postMethod.addParameters(params);
		// the login session that the app's RestClient keeps goes with these requests too
		postMethod.setRequestHeader("Cookie", com.draratra.frame.controller.net.RestClient.cookieHeader(url));
		// 参数编码，确保中文不乱码
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, encoding);
		// Same flow as doGet: status 200 reads the body, timeouts set their own codes, and other
		// errors keep FAILED.
		try {
			int statusCode = HttpClientUtil.getInstance().executeMethod(
					postMethod);
			if (HttpStatus.SC_OK == statusCode) {
				// http status=200，数据流读取
				InputStream inStream = postMethod.getResponseBodyAsStream();
				BufferedReader bufReader = new BufferedReader(
						new InputStreamReader(inStream, encoding));
				StringBuffer strBuffer = new StringBuffer();
				String inputLine = null;
				while ((inputLine = bufReader.readLine()) != null) {
					strBuffer.append(inputLine);
				}
				message.obj = strBuffer.toString();
				bufReader.close();
				state = OK;
			} else {
				showToast(getHttpStatusErrorMsg(statusCode));
			}
		} catch (ConnectTimeoutException e1) {
			e1.printStackTrace();
			state = CONN_TIMEOUT;
			showToast("连接超时，无法连接到服务器，请检查您的网络设置");
		} catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			state = SO_TIMEOUT;
			showToast("获取数据超时，无法获取数据，请检查您的网络设置");
		} catch (HttpException e3) {
			e3.printStackTrace();
			showToast("网络异常，" + e3.getMessage());
		} catch (IOException e4) {
			e4.printStackTrace();
			// Unlike in doGet, a plain IOException here also shows a Toast with its message.
			showToast("未知异常，" + e4.getMessage());
		} finally {
			postMethod.releaseConnection();
		}
		return state;
	}

	/** 通过主线程Looper显示Toast错误信息 */
	private void showToast(final String message) {
		// A Toast needs a Looper on the thread that creates it; the main Looper is used so no
		// looping thread is left behind.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Uses the Context stored by init; posting to the main Looper lets this be called
				// from worker threads.
				Toast toast = new Toast(mContext);
				// The Toast that is shown is the one built by makeText.
				toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * 获取http错误码错误信息
	 */
	private String getHttpStatusErrorMsg(int code) {
		String errorMsg = "";
		// Five status codes have fixed texts; any other code is appended to a generic message.
		switch (code) {
		case HttpStatus.SC_FORBIDDEN: // 访问被拒绝
			errorMsg = "服务器拒绝访问";
			break;
		case HttpStatus.SC_NOT_FOUND: // 无法获取地址
			errorMsg = "无法获取数据，服务器未部署该模块或部署的版本过旧";
			break;
		case HttpStatus.SC_REQUEST_TIMEOUT: // 请求超时
			errorMsg = "请求超时";
			break;
		case HttpStatus.SC_GATEWAY_TIMEOUT: // 网关超时
			errorMsg = "网关超时";
			break;
		case HttpStatus.SC_BAD_GATEWAY:// 网关错误
			errorMsg = "网关错误";
			break;
		default:
			errorMsg = "未知错误，错误码：" + code;
			break;
		}
		return errorMsg;
	}

	public boolean isNetwork() {
		return isNetwork;
	}

	public void setNetwork(boolean isNetwork) {
		this.isNetwork = isNetwork;
	}

	/**
	 * Checks every network type and returns true as soon as one is CONNECTED; a missing
	 * ConnectivityManager or a null array gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// 如果仅仅是用来判断网络连接
			// 则可以使用 cm.getActiveNetworkInfo().isAvailable();
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 发送json字符串到服务器，并获取服务器返回的json字符串
	 * 
	 * @param packageJson
	 *            要发送的json字符串
	 * @param url
	 *            url地址
	 * @return 服务器返回的json字符串，失败时为null
	 */
	public String getServerJson(String packageJson, String url) {
		// Stays null unless the server answers 200.
		String serverData = null;
		PostMethod postMethod = new PostMethod(url);
		// Marks the body as JSON; the entity below also carries UTF-8 as its charset.
		postMethod.addRequestHeader("Content-Type", "application/json");
		StringRequestEntity requestEntity = null;
		try {
			requestEntity = new StringRequestEntity(packageJson,
					"application/json", "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		postMethod.setRequestEntity(requestEntity);
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
		try {
			// Unlike doGet and doPost, this does not check the network flag or show Toasts;
			// failures only reach the log.
			if (HttpClientUtil.getInstance().executeMethod(postMethod) == HttpStatus.SC_OK) {
				postMethod.getResponseContentLength();
				// Reads the whole reply into one string in memory.
				serverData = postMethod.getResponseBodyAsString();
				Log.d("服务器返回值", serverData + "---------" + "服务器返回值"
						+ "---------");
			} else {
				Log.d("服务器返回值", "fail");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releases the connection to the pool whether the request succeeded or threw.
			postMethod.releaseConnection();
		}
		return serverData;
	}
}
