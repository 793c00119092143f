package com.draratra.eshangle.controller.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.frame.controller.util.HttpClientUtil;
import com.draratra.frame.controller.util.UploadUtil;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;

/**
 * Posts form requests (ParseRequest) to the gateway and uploads pictures, on a worker thread,
 * through the frame's HttpClientUtil and UploadUtil. Results come back on the main thread: to a
 * HttpResultListener, and for uploads as message 531 (the picture's address) or 519 (the failure)
 * to the screen.
 */
public class HttpUtil {

    public static final int UPLOAD_DONE = 531;

    private static String url = Config.HTTP_URL;
    /** Shows a wait dialog for the next request; set false to skip it once. */
    private static boolean showLoading = true;

    public interface HttpResultListener {
        void success(Message msg);

        void fail(Message msg);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setUrl(String newUrl) {
        url = newUrl;
    }

    public static String getUrl() {
        return url;
    }

    public static void setShowLoading(boolean show) {
        showLoading = show;
    }

    public static void request(final Context context, final NameValuePair[] params, final HttpResultListener listener) {
        final ProgressDialog dialog = showLoading && context instanceof Activity
                ? ProgressDialog.show(context, null, "请稍候...") : null;
        showLoading = true;
        final String target = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message msg = new Message();
                int state = HttpClientUtil.getHttpContextInstance().doPost(msg, target, params);
                final boolean ok = state == HttpClientUtil.OK && readReply(msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (ok) {
                            listener.success(msg);
                        } else {
                            if (msg.obj == null) {
                                msg.obj = "请求失败";
                            }
                            listener.fail(msg);
                        }
                    }
                });
            }
        }).start();
    }

    /** Puts the payload (success) or the error text (failure) of the reply into msg.obj. */
    static boolean readReply(Message msg) {
        try {
            JSONObject reply = new JSONObject(String.valueOf(msg.obj));
            if (reply.optInt("code") == 200) {
                msg.obj = ParseResponse.getJsonData(reply.toString());
                return true;
            }
            msg.obj = reply.optString("info");
        } catch (Exception e) {
            msg.obj = null;
        }
        return false;
    }

    /**
     * Uploads a picture; the screen gets its address as message 531, or on failure the reason as
     * message 519 (the base screens show it).
     */
    public static void uploadPicture(final Context context, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.obj = UploadUtil.uploadPicture(Config.HOST + "/upload.json", filePath, "00");
                    if (readReply(msg)) {
                        Message done = new Message();
                        done.what = UPLOAD_DONE;
                        done.obj = msg.obj;
                        RequestManager.sendUiMsg(context, done);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.what = 519;
                msg.obj = msg.obj == null || "".equals(msg.obj) ? "图片上传失败" : msg.obj;
                RequestManager.sendUiMsg(context, msg);
            }
        }).start();
    }

    /** One picture of several that go up one by one (the next starts on message 531 or 519). */
    public static void uploadPictures(Context context, String filePath) {
        uploadPicture(context, filePath);
    }
}
