/*
 * Shows the member sales ranking web page and reloads it for a user-chosen date range. The flow
 * matches the grade ranking screen: the caller's "url" extra is loaded first, and the toolbar icon
 * opens ComSelectDateActivity. Its RESULT_OK dates are then built into a new report URL. The
 * page's "myjs" bridge controls a loading dialog, shows error toasts, and opens
 * CommoditySalesDetailActivity on a URL chosen by the page.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.widget.LoadingWebView;

public class MembershipSalesRankingActivity extends BaseActivity implements View.OnClickListener {
	private LoadingWebView webView;
	private WebSettings webSettings;
	private String url;
	//弹框
	private LoadingDialog                            loadingDialog;
	/**
	 * Only needs to be distinct among this activity's own requests, so sharing 102 with the grade
	 * ranking screen does not clash.
	 */
	public static final int     REQUEST_MEMBERSHIPSALESRANKING   = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_analysis_chart_membershipsalesranking);
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView() {
		imvRight.setImageResource(R.drawable.com_ic_customer_ranking_time);
		imvRight.setVisibility(View.VISIBLE);
		JavaScriptInterface1 jsi = new JavaScriptInterface1(this);
		loadingDialog            = new LoadingDialog(this);
		loadingDialog.setMessage("请稍后...");
		url                      = getIntent().getStringExtra("url");
		
		webView = (LoadingWebView) findViewById(R.id.aac_webView);
		// webClient is set up at construction, before initView, so it is non-null here.
		webView.setWebViewClient(webClient);
		//添加进度条
		webView.addProgressBar();
		webSettings = webView.getSettings();
		//允许使用Javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// Registered before the first loadUrl, so the initial page can already call window.myjs.
		webView.addJavascriptInterface(jsi, "myjs");
		webView.loadUrl(url);
		LogUtil.e(url);
	}

	@Override
	protected void initListener() {
		imvRight.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("会员销售排行");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == imvRight) {
			toSelectDate();
		}
	}

	private void toSelectDate() {
		Intent intent = new Intent(this,ComSelectDateActivity.class);
		intent.putExtra("title", "会员销售排行");
		startToActivityForResult(intent, REQUEST_MEMBERSHIPSALESRANKING);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning early on cancel keeps the page that is already shown.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_MEMBERSHIPSALESRANKING:
				String beginDate   = data.getStringExtra("beginDate");
				String endDate     = data.getStringExtra("endDate");
				// Same pattern as the grade report but for bi_06_hyxsph.html. Dates and token are
				// appended unencoded, and dateType is fixed at 1.
				url                = Config.BI+"/bi_06_hyxsph.html?token="+User.token+"&dateType=1&beginDate="+beginDate+"&endDate="+endDate;
				webView.loadUrl(url);
				break;
		}
	}

	public class JavaScriptInterface1 {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface1(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void goUrlByApp(String rul) {
			LogUtil.e(rul);
			// The drill-down is always the commodity sales detail screen, loaded with the
			// page-supplied URL.
			Intent intent = new Intent(MembershipSalesRankingActivity.this,CommoditySalesDetailActivity.class);
			intent.putExtra("url", rul);
			startToActivity(intent);
		}

		@JavascriptInterface
		public void isHideLoading(int is) {
			// Runs on the UI thread because bridge calls come from a WebView background thread. A
			// value of 1 shows the dialog, 0 hides it, and any other value does nothing.
			runOnUiThread(() -> {
				if(is == 1){
					loadingDialog.show();
				}else if(is == 0){
					loadingDialog.hide();
				}
			});
		}

		@JavascriptInterface
		public void errorMessage(String msg) {
			ToastUtil.showToast(msg);
		}
	}

	private WebViewClient                                                 webClient                               = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.e("======"+url);
			// Returning true after loading in the same view keeps navigation inside this screen.
			view.loadUrl(url);
			return true;
		}
	};
}
