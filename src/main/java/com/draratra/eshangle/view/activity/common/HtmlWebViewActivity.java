/*
 * Shows one of three rule or promotion text pages as HTML in a LoadingWebView, chosen by the
 * "type" Intent extra. initView sets the title and the WebView settings, and initData then sends
 * the matching API request. The success callback pulls the HTML field out of the JSON, widens its
 * images through getNewContent and loads the result. Any other type leaves the title unchanged and
 * sends no request, so the page stays empty. Errors are shown as a toast, and failures show
 * nothing.
 */
package com.draratra.eshangle.view.activity.common;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.NetCheckUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.LoadingWebView;

import java.util.WeakHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlWebViewActivity extends BaseActivity {

    private LoadingWebView mWebview;
    private String mContent;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_html_web_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // Each type maps to a title here and to a request code and JSON field in getHtmlData:
        // expand_msg uses 500006 and ruleContent, expand_strategy uses 500005 and extendContent,
        // and expand_grade uses 500008 and levelContent.
        mType = getIntent().getStringExtra("type");
        if ("expand_msg".equals(mType)) {
            tvTitle.setText("规则说明");
        } else if ("expand_strategy".equals(mType)) {
            tvTitle.setText("推广攻略");
        } else if ("expand_grade".equals(mType)) {
            tvTitle.setText("推广等级说明");
        }

        mWebview = (LoadingWebView) findViewById(R.id.webview);
        mWebview.addProgressBar();
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // From API 21 on, a WebView blocks HTTP resources on HTTPS pages by default; this setting
        // lets such mixed images and scripts load.
        if (Build.VERSION.SDK_INT >= 21) { // 兼容5.0以上HTTP/HTTPS混合
            android.webkit.WebSettings webSettings = mWebview.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With a connection, normal cache rules apply. Offline, cached copies are used even if
        // they have expired, and the network is tried only when nothing is cached.
        if (NetCheckUtil.isNetworkStatus(this)) {
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Overview mode zooms out so that the page's full width fits the screen.
        mWebview.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        getHtmlData();
    }


    /**
     * 获取网页内容
     */
    private void getHtmlData() {
        if ("expand_msg".equals(mType)) {
            // The map carries no parameters of its own; addParams receives it together with the
            // class name and the request code.
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "500006", map), "500006", className, false, new NetStatusListener() {
                @Override
                public void onSuccess(String reqCode, String json) throws Exception {
                    // The response field holds raw HTML, which is rewritten by getNewContent
                    // before it is loaded.
                    mContent = ParseResponse.getRespString(json, "ruleContent");
                    // The HTML string is rendered directly with the given MIME type and encoding
                    // rather than fetched from a URL.
                    mWebview.loadDataWithBaseURL(null, getNewContent(mContent), "text/html", "utf-8", null);

                }

                @Override
                public void onError(String reqCode, String errorMsg) throws Exception {
                    ToastUtil.showToast(errorMsg);
                }

                // A failed request leaves the page blank and shows no message.
                @Override
                public void onFailure() throws Exception {
                }
            });
        } else if ("expand_strategy".equals(mType)) {
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "500005", map), "500005", className, false, new NetStatusListener() {
                @Override
                public void onSuccess(String reqCode, String json) throws Exception {
                    mContent = ParseResponse.getRespString(json, "extendContent");
                    mWebview.loadDataWithBaseURL(null, getNewContent(mContent), "text/html", "utf-8", null);

                }

                @Override
                public void onError(String reqCode, String errorMsg) throws Exception {
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onFailure() throws Exception {
                }
            });
        } else if ("expand_grade".equals(mType)) {
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "500008", map), "500008", className, false, new NetStatusListener() {
                @Override
                public void onSuccess(String reqCode, String json) throws Exception {
                    mContent = ParseResponse.getRespString(json, "levelContent");
                    mWebview.loadDataWithBaseURL(null, getNewContent(mContent), "text/html", "utf-8", null);

                }

                @Override
                public void onError(String reqCode, String errorMsg) throws Exception {
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onFailure() throws Exception {
                }
            });
        }
    }

    /**
     * 图片宽度自适应
     *
     * @param htmltext 原始html
     * @return 处理后的html
     */
    private String getNewContent(String htmltext) {

        // For example, <img src="a.png" width="640"> becomes <img src="a.png" width="100%"
        // height="auto">, so each image scales to the WebView's width.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        // doc.toString returns a full document, adding html, head and body tags around a fragment.
        return doc.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown, releasing its resources when the
        // screen goes away.
        mWebview.destroy();
    }
}
