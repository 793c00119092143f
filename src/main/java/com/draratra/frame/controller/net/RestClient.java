/*
 * Builder collects the settings and build copies them into an immutable RestClient, whose post
 * builds the form, shows the optional loader on the calling thread and enqueues the call on the
 * one shared OkHttpClient. OkHttp runs the callback on its own worker thread; deliver moves each
 * outcome to the main thread through Latte's handler, closing loaders first, and call wraps every
 * user callback so an exception it throws is logged. The client and cookie jar are static, so
 * every instance shares one connection pool and one session.
 */
package com.draratra.frame.controller.net;

import android.content.Context;
import android.util.Log;

import com.draratra.eshangle.app.Config;
import com.draratra.frame.controller.net.app.Latte;
import com.draratra.frame.controller.net.callback.IError;
import com.draratra.frame.controller.net.callback.IFailure;
import com.draratra.frame.controller.net.callback.ISuccess;
import com.draratra.frame.controller.net.loader.LatteLoader;
import com.draratra.frame.controller.net.loader.LoaderStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to the back-end: posts the params as form fields, with the api code as "apiNum"
 * and "encrypt" telling whether "plainText" is DES-encoded, to Config.HOST + "/" + url. The reply
 * goes to the callbacks on the main thread: success for HTTP 2xx with the body, error with the
 * status otherwise, failure when no answer comes. The server's cookies (the session that the login
 * opens) go back with every later request.
 */
public class RestClient {

    /** Keeps the cookies that the server sets (its login session) and sends them back. */
    private static final CookieJar COOKIES = new CookieJar() {
        // One list for every host, guarded by the synchronized methods because OkHttp calls them
        // from worker threads.
        private final List<Cookie> kept = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                // A cookie replaces any kept cookie with the same name, whatever its domain or
                // path, so a fresh session id overwrites the old one.
                kept.removeIf(old -> old.name().equals(cookie.name()));
                kept.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            final long now = System.currentTimeMillis();
            // Expired cookies are dropped here, on each request, rather than when they are saved.
            kept.removeIf(old -> old.expiresAt() < now);
            for (Cookie cookie : kept) {
                // Cookie.matches checks domain, path and the secure flag against the request
                // address.
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    };

    /** The kept cookies (the login session) that a request to the address carries, as a Cookie header. */
    public static String cookieHeader(String url) {
        // Joins the matching cookies as "a=1; b=2"; the text is empty when none match. HttpUrl.get
        // throws IllegalArgumentException for a text that is no http or https address.
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : COOKIES.loadForRequest(HttpUrl.get(url))) {
            header.append(header.length() > 0 ? "; " : "").append(cookie.name()).append('=').append(cookie.value());
        }
        return header.toString();
    }

    /**
     * A connect that takes longer than 10 seconds, or a read that waits longer than 60 seconds,
     * ends in onFailure.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(COOKIES)
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private final String className;
    private final String apiNum;
    private final String url;
    private final Map<String, Object> params;
    private final boolean encrypt;
    private final Context context;
    private final boolean showLoader;
    private final ISuccess success;
    private final IError error;
    private final IFailure failure;

    private RestClient(Builder builder) {
        this.className = builder.className;
        this.apiNum = builder.apiNum;
        this.url = builder.url;
        // The Builder's map is held as it is, so changes made to it before post runs are sent.
        this.params = builder.params;
        this.encrypt = builder.encrypt;
        this.context = builder.context;
        this.showLoader = builder.showLoader;
        this.success = builder.success;
        this.error = builder.error;
        this.failure = builder.failure;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void post() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with a null key or value are left out; values become text through
                // String.valueOf, so an Integer 5 is sent as "5".
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (apiNum != null) {
            form.add("apiNum", apiNum);
        }
        // encrypt is always sent, as "true" or "false".
        form.add("encrypt", String.valueOf(encrypt));
        Request request = new Request.Builder().url(Config.HOST + "/" + url).post(form.build()).build();
        // The loader needs both the flag and a context; it is shown here, before the call is
        // queued.
        if (showLoader && context != null) {
            LatteLoader.showLoading(context, LoaderStyle.LineSpinFadeLoaderIndicator);
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // No answer: only the failure callback runs, on the main thread.
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            call(() -> failure.onFailure(e));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Status and message are read before the body is consumed and the response closed.
                final int code = response.code();
                final String message = response.message();
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A body that cannot be read counts as no answer; the return keeps it from
                    // also being delivered as a reply, and finally closes the response in every
                    // case.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 to 299 count as success; a 404, for example, reaches error as
                        // (404, "Not Found").
                        if (code >= 200 && code < 300) {
                            if (success != null) {
                                call(() -> success.onSuccess(body));
                            }
                        } else if (error != null) {
                            call(() -> error.onError(code, message));
                        }
                    }
                });
            }
        });
    }

    /**
     * Loaders are closed before the callback runs, so they close even when the callback is null or
     * throws. stopLoading closes every open loader, including those of other requests still
     * running.
     */
    private void deliver(final Runnable runnable) {
        Latte.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (showLoader && context != null) {
                    LatteLoader.stopLoading();
                }
                runnable.run();
            }
        });
    }

    /**
     * Lets the lambdas call callback methods that declare throws Exception.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** A callback's own exception is logged; it must not stop the main thread. */
    private void call(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            // A null className gives the tag "null".
            Log.e(String.valueOf(className), "reply of " + apiNum + " failed in its callback", e);
        }
    }

    public static class Builder {
        private String className;
        private String apiNum;
        private String url;
        private Map<String, Object> params;
        private boolean encrypt;
        private Context context;
        private boolean showLoader;
        private ISuccess success;
        private IError error;
        private IFailure failure;

        public Builder className(String className) {
            this.className = className;
            return this;
        }

        public Builder apiNum(String apiNum) {
            this.apiNum = apiNum;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(WeakHashMap<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * Without a context no loader is shown, even when showLoader is true.
         */
        public Builder loader(Context context, boolean showLoader) {
            this.context = context;
            this.showLoader = showLoader;
            return this;
        }

        public Builder success(ISuccess success) {
            this.success = success;
            return this;
        }

        public Builder error(IError error) {
            this.error = error;
            return this;
        }

        public Builder failure(IFailure failure) {
            this.failure = failure;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
