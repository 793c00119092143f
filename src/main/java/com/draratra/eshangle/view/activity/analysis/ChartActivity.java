/*
 * Loads the web page named by the "url" intent extra in a plain WebView with JavaScript and
 * built-in zoom turned on, and registers the activity itself with page scripts as "mainActivity".
 */
package com.draratra.eshangle.view.activity.analysis;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

public class ChartActivity extends BaseActivity implements View.OnClickListener {
	
	private WebView webView;
	private WebSettings webSettings;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_analysis_chart_membershipsalesranking);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	@SuppressLint("JavascriptInterface")
	protected void initView() {
		url = getIntent().getStringExtra("url");
		webView = (WebView) super.findViewById(R.id.aac_webView);
		webSettings = webView.getSettings();
	
		webSettings.setJavaScriptEnabled(true); // 可用JS
		
		webSettings.setBuiltInZoomControls(true); // 设置支持缩放
		
		// On API 17 and later, page scripts can call only those methods of this activity that are
		// marked @JavascriptInterface.
		webView.addJavascriptInterface(this, "mainActivity"); // 注入js对象
		
		// No WebViewClient is set, so link clicks are handed to the system instead of loading in
		// this view.
		webView.loadUrl(url);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		
	}

}
