/*
 * Shows one web page whose address comes from the intent's "url" extra, in a WebView with
 * JavaScript and built-in zoom turned on, and with this activity registered for page scripts under
 * the name "mainActivity".
 */
package com.draratra.eshangle.view.activity.analysis;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;

/**
 * 商品销售排行H5详情
 */
public class CommoditySalesDetailActivity extends BaseActivity implements View.OnClickListener{

	private String url;
	private WebView webView;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist while the base class
		// does its creation work.
		setContentView(R.layout.activity_analysis_chart_commoditysalesdetail);
		super.onCreate(savedInstanceState);
	}
	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView() {
		url = getIntent().getStringExtra("url");
		webView = (WebView) super.findViewById(R.id.aac_webView);
		webSettings = webView.getSettings();
		//支持JS
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); 
		webView.addJavascriptInterface(this, "mainActivity");
		webView.loadUrl(url);
	}

	@Override
	protected void initData() {
		tvTitle.setText("商品销售明细");
	}

	@Override
	protected void initListener() {
	}
}
