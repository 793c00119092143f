/*
 * Static helpers that send every request as a POST to the single "gateway.json" endpoint through
 * RestClient and route the outcome to a NetStatusListener. reqAPI reads the response "code": 200
 * either delivers the data or, when the response asks for polling, starts re-querying request
 * "00000A" every 2 seconds until the status is no longer "DONING". A 401 also signals the hosting
 * activity, and other codes go to onError. Image upload is a three-step chain: getUploadInfo
 * fetches an upload token, upload stores the file with the Qiniu UploadManager, and saveImageInfo
 * registers it and then announces the resulting URL to the UI and over EventBus.
 */
package com.draratra.eshangle.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResUploadTokenEntity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.manage.rapidorder.event.MsgImgUrlEvent;
import com.draratra.frame.controller.net.RestClient;
import com.draratra.frame.controller.net.app.Latte;
import com.draratra.frame.controller.net.callback.IError;
import com.draratra.frame.controller.net.callback.IFailure;
import com.draratra.frame.controller.net.callback.ISuccess;
import com.draratra.frame.controller.net.loader.LatteLoader;
import com.draratra.frame.controller.net.loader.LoaderStyle;
import com.draratra.frame.controller.util.NetCheckUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RequestManager {

    /**
     * 上传图片  获取 token
     *
     * @param className
     * @param context
     * @param file
     */
    public static void getUploadInfo(final String className, final Context context, final File file) {
        // requestStatus "0" marks the token-fetch step; saveImageInfo later sends "1" to the same
        // request code 001024.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("requestStatus", "0");
        // The code 001024 appears twice: addParams uses it only for logging, while reqAPI sends it
        // as the apiNum that selects the operation.
        reqAPI(context, RequestParamsManager.addParams(className, "001024", params), "001024", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resultStr) throws Exception {
                final ResUploadTokenEntity enitity = ParseResponse.getRespObj(resultStr, ResUploadTokenEntity.class);
                // The upload is started from a runnable posted to Latte's handler instead of
                // running inside the network callback itself.
                Latte.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // 上传
                        upload(context, enitity, file, new UploadListener() {
                            @Override
                            public void onSuccess(ResUploadTokenEntity enitity) throws Exception {
                                // Reached only after a successful storage upload, when upload has
                                // already filled the entity's length and extension that
                                // saveImageInfo reads.
                                saveImageInfo(className, context, enitity);
                            }
                        });
                    }
                });
            }

            // Beyond the toast that reqAPI's own error handler shows, a token error leaves the
            // upload unstarted and reports nothing further.
            @Override
            public void onError(String requestCode, String errorMsg) throws Exception {

            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 把图片信息保存到服务器
     *
     * @param className
     * @param context
     * @param enitity
     */
    private static void saveImageInfo(final String className, final Context context, final ResUploadTokenEntity enitity) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("requestStatus", "1");
        // The length comes from upload's setLength call on this same entity.
        params.put("attalen", enitity.getLength());
        params.put("attalen", enitity.getLength());
        params.put("docType", "00");
        params.put("sourceFileSrc", enitity.getKey());
        // The name is the key followed by the extension, for example key "abc" with extension
        // ".jpg" gives "abc.jpg".
        params.put("attaName", enitity.getKey() + enitity.getExtName());
        reqAPI(context, RequestParamsManager.addParams(className, "001024", params), "001024", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resultStr) throws Exception {
                // 通知界面图片地址
                Message message = new Message();
                // Message 531 carries the full image URL in obj, made by joining baseurl and key;
                // for example "B/" plus "k" gives "B/k".
                message.what = 531;
                message.obj = enitity.getBaseurl() + enitity.getKey();
                // The message is delivered only when the context is a BaseActivity or a
                // BaseFragmentActivity (see sendUiMsg).
                sendUiMsg(context, message);
                // post 图片地址
                EventBus.getDefault().post(new MsgImgUrlEvent(enitity.getBaseurl() + enitity.getKey()));
            }

            @Override
            public void onError(String requestCode, String errorMsg) throws Exception {

            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    /**
     * 上传文件方法
     *
     * @param context
     * @param enitity
     * @param file
     * @param listener
     */
    public static void upload(Context context, final ResUploadTokenEntity enitity, final File file, final UploadListener listener) {
        // 临时文件
        FileRecorder fileRecorder = null;
        // Both stay null if creating the temp file throws, and are then passed to the
        // configuration builder unchanged.
        KeyGenerator keyGen = null;
        try {
            // The temp file is used only to obtain a unique path; it is deleted before
            // FileRecorder is given that path.
            final File tempFile = File.createTempFile("upload", ".tmp");
            String path = tempFile.getPath();
            tempFile.delete();
            fileRecorder = new FileRecorder(path);
            keyGen = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // The record key joins the upload key and the reversed absolute path, for
                    // example key "k" with path "/a/b" gives "k_._b/a/".
                    return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                }
            };
        } catch (Exception e) {
            // The exception is logged only, and the upload continues with whatever recorder values
            // were set.
            Log.e("eshangle", "生成临时文件时异常...");
        }
        Configuration configuration = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .responseTimeout(120) // 服务器响应超时
                .recorder(fileRecorder, keyGen)  // recorder分片上传时，已上传片记录器
                .zone(new FixedZone(new String[]{Config.HOST.replaceFirst("^https?://", "")})) // 上传到服务器地址
                .useHttps(Config.HOST.startsWith("https:"))
                .build();
        UploadManager uploadManager = new UploadManager(configuration);
        // A null or missing file returns without any callback, so the listener never fires.
        if (file != null) {
            try {
                if (file != null && file.exists()) {
                    final LoaderStyle mLoaderStyle = LoaderStyle.LineSpinFadeLoaderIndicator;
                    Latte.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LatteLoader.showLoading(context, mLoaderStyle);
                        }
                    });
                    // The key and token come from the server's token response; the trailing null
                    // means no extra upload options.
                    uploadManager.put(file, enitity.getKey(), enitity.getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // The loader is closed on every completion, but the listener is called
                            // only when the upload succeeded; failures are silent.
                            stopLoading();
                            if (info.isOK()) {
                                String fileName = file.getName();
                                // The suffix runs from the last dot, so "photo.jpg" gives ".jpg"
                                // and a name with no dot gives "".
                                final String suffix = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
                                // Mutates the caller's entity in place, and the listener then
                                // receives that same object.
                                enitity.setLength(file.length());
                                enitity.setExtName(suffix);
                                if (listener != null) {
                                    try {
                                        listener.onSuccess(enitity);
                                    } catch (Exception e) {
                                        // Exceptions from the listener are printed and swallowed,
                                        // so they never reach UpCompletionHandler.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }, null);
                }
            } catch (Exception e) {
                // Covers failures while starting put, so that a loader shown just before is closed
                // again.
                stopLoading();
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the close to the same handler that showed the loader, so showing and closing run on
     * the same thread in the order they were posted.
     */
    private static void stopLoading() {
        Latte.getHandler().post(new Runnable() {
            @Override
            public void run() {
                //关闭
                LatteLoader.stopLoading();
            }
        });
    }


    /**
     * 发起网络请求
     *
     * @param activity
     * @param postParams
     * @param requestCode
     * @param className
     * @param isShowLoader
     * @param listener
     */
    public static void reqAPI(final Context activity, WeakHashMap<String, Object> postParams,
                              final String requestCode, final String className, boolean isShowLoader,
                              final NetStatusListener listener) {
        // Non-polling default: it passes false, which reqAPI forwards as the encrypt flag.
        reqAPI(activity, postParams, requestCode, className, isShowLoader, listener, false);
    }

    /**
     * The isPolling flag is forwarded to RestClient as encrypt(isPolling).
     */
    public static void reqAPI(final Context activity, WeakHashMap<String, Object> postParams,
                              final String requestCode, final String className, boolean isShowLoader,
                              final NetStatusListener listener,
                              boolean isPolling) {


        // 先判断有无网络
        if (!NetCheckUtil.isNetworkStatus(activity)) {
            // Without a network the method only shows a toast and returns; no listener callback is
            // made.
            ToastUtil.showToast("网络错误，请检查网络连接");
            return;
        }
        // A null map becomes an empty one, so the request is still sent with no parameters.
        WeakHashMap<String, Object> postParamsFinal = (postParams == null ? (new WeakHashMap<String,
                Object>()) : postParams);

        RestClient.builder()
                .className(className)
                .apiNum(requestCode)
                .url("gateway.json")
                .params(postParamsFinal)
                .encrypt(isPolling)
                .loader(activity, isShowLoader)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        // A missing or non-numeric "code" makes getInt throw out of this callback
                        // before any listener is called.
                        JSONObject jsonObj = new JSONObject(response);
                        int code = jsonObj.getInt("code");

                        if (200 == code) {
                            String jsonData = ParseResponse.getJsonData(response);

                            String mode = "";
                            String identity = "";
                            // The polling hints sit inside a nested "mode" object under the keys
                            // "mode" and "identity"; if that object is absent, both stay "" and
                            // the normal success path runs.
                            JSONObject data = jsonObj.optJSONObject("mode");
                            if (data != null && data.has("mode"))
                                mode = data.getString("mode");
                            if (data != null && data.has("identity"))
                                identity = data.getString("identity");
                            // 是否轮询请求
                            if (mode.equals("POLLING")) {
                                // The wrapper reports the original requestCode rather than the
                                // polling code "00000A", so the caller sees its own request
                                // finish.
                                polling(activity, className, identity, isShowLoader, new NetStatusListener() {
                                    @Override
                                    public void onSuccess(String pollingCode, String resultStr) throws Exception {
                                        // Success is delivered without a null check, so callers on
                                        // the polling path must supply a listener.
                                        listener.onSuccess(requestCode, resultStr);
                                    }

                                    @Override
                                    public void onError(String pollingCode, String errorMsg) throws Exception {
                                        if (listener != null) {
                                            listener.onError(requestCode, errorMsg);
                                        }
                                    }


                                    @Override
                                    public void onFailure() throws Exception {
                                        if (listener != null) {
                                            listener.onFailure();
                                        }
                                    }
                                });
                            } else {
                                // Like the polling path, this success path calls the listener
                                // directly, so it too needs a non-null listener.
                                requestSuccess(className, requestCode, jsonData, listener);
                            }
                        } else {
                            // A 401 first sends UI message 515 to the activity and still falls
                            // through to onError below.
                            if (isNeedLogin(code)) {
                                sendUiMsg(activity, 515);
                            }
                            e(className, "host:" + Config.HOST + "解密后的数据=" + requestCode + "==" + response);
                            // A missing "info" makes getString throw before the listener is told
                            // about the error.
                            String errorMsg = jsonObj.getString("info");
                            // 交给外层逻辑自行决定处理方式
                            if (listener != null) {
                                listener.onError(requestCode, errorMsg);
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) throws Exception {
                        // Transport-level error: the toast shows the code and message, and then
                        // the listener gets only the message.
                        ToastUtil.showToast("请求失败，错误码为" + code + "错误内容为" + msg);
                        if (listener != null) {
                            listener.onError(requestCode, msg);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(Throwable e) throws Exception {
                        // Only timeouts and refused connections get their own toasts; any other
                        // Throwable reaches onFailure silently.
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast("网络链接较慢，建议检查网络设置");
                        }
                        if (e instanceof ConnectException) {
                            ToastUtil.showToast("服务器正在维护中,请稍候重试");
                        }
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                })
                .build()
                .post();
    }


    /**
     * 轮询方法
     *
     * @param context
     * @param className
     * @param identifyKey
     * @param isShowLoader
     * @param listener
     */
    private static void polling(final Context context, final String className, final String identifyKey, final boolean isShowLoader, final NetStatusListener listener) {
        // "identify" carries the identity value taken from the first response.
        WeakHashMap<String, Object> postParams = new WeakHashMap<>();
        postParams.put("identify", identifyKey);

        // Each poll goes through reqAPI, so the network check, the loader and the 401 handling
        // repeat on every round.
        reqAPI(context, RequestParamsManager.addParams(className, "00000A", postParams), "00000A", className, isShowLoader, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resultStr) throws Exception {
                JSONObject json = new JSONObject(resultStr);
                // A missing "STATUS" throws here and ends polling without calling the listener.
                String state = json.getString("STATUS");
                // "DONING" schedules another poll after 2000 ms; any other status ends polling. No
                // retry limit exists, so polling continues while the status stays "DONING".
                if (state.equals("DONING")) {
                    // new Handler() binds to the current thread's Looper, so this callback must
                    // run on a thread that has one.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            polling(context, className, identifyKey, isShowLoader, listener);
                        }
                    }, 2000);
                } else {
                    // The full poll result text, not an extracted data field, is what reaches the
                    // caller.
                    listener.onSuccess(requestCode, resultStr);
                }
            }

            @Override
            public void onError(String requestCode, String errorMsg) throws Exception {
                listener.onError(requestCode, errorMsg);
            }

            @Override
            public void onFailure() throws Exception {
                listener.onFailure();
            }
        });
    }

    /**
     * 请求成功的回调
     *
     * @param className
     * @param requestCode
     * @param jsonData
     * @param listener
     * @throws Exception
     */
    private static void requestSuccess(final String className, final String requestCode, String jsonData, final NetStatusListener listener) throws Exception {
        // Logs the decoded data through the chunked logger before handing it to the listener.
        e(className, "host:" + Config.HOST + "解密后的数据=" + requestCode + "==" + jsonData);
        listener.onSuccess(requestCode, jsonData);
    }

    /**
     * 解决打印过长字符的问题
     *
     * @param tag
     * @param str
     */
    public static void e(String tag, String str) {
        // Logcat truncates long lines, so the text is logged in 2000-character pieces whose tags
        // carry the piece index; 4500 characters log as tag0 [0,2000), tag1 [2000,4000) and tag2
        // [4000,4500).
        int Max_length = 2000;
        int strLength = str.length();
        int start = 0;
        int end = Max_length;
        // At most 100 pieces are written, so text past 200,000 characters is not logged; a string
        // of exactly 2000 or fewer characters logs as one piece.
        for (int i = 0; i < 100; i++) {
            if (strLength > end) {
                Log.e(tag + i, str.substring(start, end));
                start = end;
                end = end + Max_length;
            } else {
                Log.e(tag + i, str.substring(start, strLength));
                break;
            }
        }
    }

    /**
     * 向handler 发送消息
     *
     * @param context
     * @param what
     */
    public static void sendUiMsg(Context context, int what) {
        try {
            // Each cast is tried separately and a failed cast is swallowed, so a context of
            // neither base type sends nothing.
            BaseActivity baseAct = (BaseActivity) context;
            baseAct.worker.sendEmptyUiMessage(what);
        } catch (Exception e) {

        }
        try {
            BaseFragmentActivity baseActivity = (BaseFragmentActivity) context;
            baseActivity.worker.sendEmptyUiMessage(what);
        } catch (Exception e) {

        }


    }

    /**
     * 发送 Message
     *
     * @param context
     * @param message
     */
    public static void sendUiMsg(Context context, Message message) {
        try {
            BaseActivity baseAct = (BaseActivity) context;
            baseAct.worker.sendUiMessage(message);
        } catch (Exception e) {

        }
        try {
            BaseFragmentActivity baseActivity = (BaseFragmentActivity) context;
            baseActivity.worker.sendUiMessage(message);
        } catch (Exception e) {

        }
    }


    /**
     * 是否需要登录
     *
     * @param code
     * @return
     */
    public static boolean isNeedLogin(int code) {
        // Only HTTP-style code 401 counts as needing a login.
        return 401 == code;
    }

}
