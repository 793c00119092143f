/*
 * Shows a course's detail HTML inside a WebView. newInstance puts the markup string into the
 * arguments, and initView configures the WebView. initData then passes the markup through
 * getNewContent, which uses Jsoup to make every img fill the view width, and loads the result as
 * inline data.
 */
package com.draratra.eshangle.view.activity.manage.business_school;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.ey.app.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 课程详情(详情)
 */
public class CourseDetailsWebFragment extends BaseFragment {
    private static final String KEY="url";
    /**
     * Holds the markup read from the arguments in initData; it starts as "".
     */
    private String content="";
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_course_details_web,null);
        super.onCreateView(view);
        return view;
    }

    /**
     * Despite the key name, the string is loaded in initData as HTML markup with
     * loadDataWithBaseURL and is never navigated to as an address.
     */
    public static CourseDetailsWebFragment newInstance(String url) {
        CourseDetailsWebFragment fragment = new CourseDetailsWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY,url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) view.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // Scrollbars are drawn over the content, so they take no layout width away from the page.
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode only exists from API 21 on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        content=getArguments().getString(KEY);
        // With a null base URL, links and images inside the markup resolve only if they are
        // absolute.
        mWebView.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
    }

    //解决webView图片无法全部显示，超出屏幕尺寸
    private String getNewContent(String htmlText) {
        // Jsoup wraps the fragment in a full html/head/body document, and toString returns that
        // whole document rather than the original fragment.
        Document doc = Jsoup.parse(htmlText);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Setting width to 100% and height to auto on each image, replacing any existing
            // values, scales it to the WebView's width and keeps its aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }
}
