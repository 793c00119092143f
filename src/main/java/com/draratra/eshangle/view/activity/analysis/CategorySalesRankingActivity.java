/*
 * Displays the category sales ranking as a web page and reloads it for a user-chosen date range.
 * The starting URL is read from the "url" extra. Tapping the title-bar icon starts
 * ComSelectDateActivity, and its RESULT_OK dates go into a fresh URL built on Config.BI with the
 * user's token, which is loaded into the same LoadingWebView. Page scripts call
 * JavaScriptInterface1 through the name "myjs" to open CommoditySalesRankingActivity, drive the
 * loading dialog or show a message.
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
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.widget.LoadingWebView;

/**
 * Placed on the class so the lint warning is silenced for the addJavascriptInterface call in
 * initView.
 */
@SuppressLint("JavascriptInterface")
public class CategorySalesRankingActivity extends BaseActivity implements View.OnClickListener {
	
	private LoadingWebView webView;
	private WebSettings webSettings;
	private String url;
	/**
	 * Only matched against results returned to this activity, so equal values in other screens do
	 * not conflict.
	 */
	public static final int REQUEST_CATEGORYSALESRANKING = 0x66;	// 分类销售排行
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_analysis_chart_categorysalesranking);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		imvRight.setImageResource(R.drawable.com_ic_customer_ranking_time);
		imvRight.setVisibility(View.VISIBLE);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("请稍后...");
		url = getIntent().getStringExtra("url");
		webView = (LoadingWebView) super.findViewById(R.id.aac_webView);
		// The client is an instance field set at construction, so it exists before this call even
		// though it is declared below.
		webView.setWebViewClient(webClient);
		webView.addProgressBar();
		JavaScriptInterface1 javaScriptInterface = new JavaScriptInterface1(this);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 可用JS   
		webSettings.setBuiltInZoomControls(true); // 设置支持缩放
		webView.addJavascriptInterface(javaScriptInterface, "myjs"); // 注入js对象
		webView.loadUrl(url);
	}

	@Override
	protected void initListener() {
		imvRight.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("分类销售排行");
	}
	
	@Override
    public void onClick(View v) {
		super.onClick(v);
		if(v==imvRight){
			 toSelectDate();  //选择日期
		}
	}
	
	private void toSelectDate(){
        Intent intent = new Intent(this, ComSelectDateActivity.class);
        intent.putExtra("title", "分类销售排行");
        startToActivityForResult(intent, REQUEST_CATEGORYSALESRANKING);
    }
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the date screen, keeps the
        // current page.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode) {
        case REQUEST_CATEGORYSALESRANKING:
        	String beginDate = data.getStringExtra("beginDate");
            String endDate = data.getStringExtra("endDate");
            // The rebuilt URL always asks for analysisType 1, the top 6 entries and dateType 1;
            // unlike the business-overview page, it carries no org id.
            url = Config.BI + "/bi_02_flph.html?analysisType=1&topLimit=6&token=" + User.token + "&dateType=1&beginDate=" 
                    + beginDate + "&endDate=" + endDate ;
            webView.loadUrl(url);
        	break;
        } 
  
    }
	
	private WebViewClient webClient = new WebViewClient() {

        @Override
        //当网页中触发动作后，要跳转页面时的操作。 
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reloading in this view and returning true keeps links from opening outside the app.
            view.loadUrl(url);
            return true;
        }
        @Override
        //当网页内容加载完成后 
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    
    /** 
     * JS调用android的方法 
     */
    public class JavaScriptInterface1 {  
        Context mContext;  
       
        /** 
         * 实例化
         */  
        JavaScriptInterface1(Context c) {  
            mContext = c;  
        }  
       
        /**
         * 商品销售排名
         */
        @JavascriptInterface
        public void goUrlByApp(String url){
        	 // Forwards the script-supplied URL as the "url" extra that the ranking screen loads.
        	 Intent intent = new Intent(CategorySalesRankingActivity.this, CommoditySalesRankingActivity.class);
             intent.putExtra("url", url);
             startToActivity(intent);
             System.out.println(url);
        }
       
        /**
         * 是否隐藏加载圈
         */
        @JavascriptInterface
        public void isHideLoading(int param){
        	// Script calls come in on a background thread, so the dialog work is posted to the UI
        	// thread.
        	runOnUiThread(() -> {
        		// 1 shows the dialog and 0 hides it; other values do nothing.
        		if(param==1){
        			loadingDialog.show();
        		}else if(param==0){
        			loadingDialog.hide();
        		}
        	});
        }
        
        /**
         * js提示信息
         */
        @JavascriptInterface
        public void errorMessage(String message){
            ToastUtil.showToast(message);
        }
    }
}
