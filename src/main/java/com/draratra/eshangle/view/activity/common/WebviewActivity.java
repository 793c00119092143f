/*
 * Opens a web page whose address and heading come from the launching intent's "url" and "title"
 * extras, and shows a progress bar while it loads. Links the user follows are routed back into the
 * same view by webClient.
 */
package com.draratra.eshangle.view.activity.common;

import android.os.Bundle;
import android.os.Message;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.view.widget.LoadingWebView;

public class WebviewActivity extends BaseActivity implements OnClickListener {

	private String url = "";
	private String title = "";
	
	private LoadingWebView webContent;
	
	private WebViewClient webClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		webContent = (LoadingWebView) findViewById(R.id.webContent);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		// The client and progress bar are set up before loadUrl so the first page load already
		// uses them.
		webContent.setWebViewClient(webClient);
		webContent.addProgressBar();
		
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		tvTitle.setText(title);
		
		webContent.loadUrl(url);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {

		default:
			break;
		}
	}
}
