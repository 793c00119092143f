/*
 * Hosts a web sales-ranking report with a drop-down filter panel that builds a new report address.
 * The WebView first loads the intent's url. The top-right icon toggles a popup whose brand,
 * category, start date and end date fields are filled by picker activities or a time picker. Its
 * search button checks the dates, builds a BI page URL from the user token and the chosen filters,
 * and reloads the page. Page scripts call back through the myjs bridge to open a detail page, to
 * show or hide a loading dialog, and to show error toasts.
 */
package com.draratra.eshangle.view.activity.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.response.ResBrandListEnitity;
import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.common.SelectCategoryActivity;
import com.draratra.eshangle.view.activity.mine.BrandListActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.widget.LoadingWebView;
import com.draratra.frame.view.window.TimePopupWindow;

/**
 * 商品销售排行H5
 */
public class CommoditySalesRankingActivity extends BaseActivity implements View.OnClickListener{
	public static final int REQUEST_BRAND_ID = 0x0064;
	private PopupWindow window;
	private LinearLayout linearLayoutRight;
	private EditItem classify;
	private EditItem brand;
	private EditItem startDate;
	private EditItem endDate;
	private Button searchBtn;
	/** 
	 * 请求的网址
	 */
	private String url;
	private WebSettings webSettings;
	private DrawerLayout drawer;
	private TimePopupWindow timeWindow;
	//true 开始日期  false 结束日期
	private boolean selectBeginDate = false;
	/**
	 * The start and end date clicks always set this flag opposite to selectBeginDate. The time
	 * picker's confirm button reads the pair to decide which field gets the picked time.
	 */
	private boolean selectEndDate = false;
	private LoadingWebView webView;
	private ResCategoryEnitity category;
	private String classifyId;
	private LoadingDialog loadingDialog;
	private RelativeLayout rlTopBar;
	private ResBrandListEnitity brandListEnitity;
	private String brandId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_analysis_chart_commoditysalesranking);
		super.onCreate(savedInstanceState);
	}
	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView() {
		// The bridge is registered before the first loadUrl, because an injected object only
		// becomes visible to JavaScript on pages loaded after it was added.
		JavaScriptInterface1 jsi = new JavaScriptInterface1(this);  
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("请稍后...");
		timeWindow = new TimePopupWindow(this,this);
		url = getIntent().getStringExtra("url");
		webView = (LoadingWebView) super.findViewById(R.id.aac_webView);
		// Routing navigation through webClient keeps link clicks inside this WebView.
		webView.setWebViewClient(webClient);
		webView.addProgressBar();
		webSettings = webView.getSettings();
		//支持JS
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); 
		//jsi为供javascript调用的对象，myjs为其在页面中的名称
		webView.addJavascriptInterface(jsi, "myjs");
		rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
		webView.loadUrl(url);
	}

	@Override
	protected void initData() {
		tvTitle.setText("商品销售排行");
		imvRight.setImageResource(R.drawable.com_ic_customer_ranking_time);
		imvRight.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.aacc_search://查询
			// checkDate reads startDate and endDate. Those fields exist only after the popup has
			// been built, which is also where this search button lives.
			if (!checkDate()) {
				return ;
			}
			// The URL is rebuilt from scratch on each search, so earlier filters never pile up.
			// Brand and category are appended only when they have been chosen; dateType and both
			// dates are always appended.
			url =  Config.BI + "/bi_03_spph.html?orderByName=0&orderByAs=0&token=" + User.token  ;
			if (brandId!=null&&brandId.length()>0) {
				url = url+"&fkBrandId="+brandId;
			}
			if (classifyId!=null&&classifyId.length()>0) {
				url = url + "&fkClassId="+classifyId;
			}
			url = url +  "&dateType=1&beginDate="+ startDate.getValue() +"&endDate="+ endDate.getValue() ; 
			webView.loadUrl(url);
			if (window!=null&&window.isShowing()) {
				window.dismiss();
			}
			break;
		case R.id.imvRight://条件过滤
			// The same icon opens or closes the filter panel. Each opening inflates a new popup
			// and rebinds the field references to it.
			if (window!=null&&window.isShowing()) {
				window.dismiss();
			}else {
				showPopupwindow();
			}
			break;
		case R.id.aacc_ediBrand://品牌
			startToActivityForResult(new Intent(this,BrandListActivity.class), REQUEST_BRAND_ID);
			break;		
		case R.id.aacc_ediStartDate://开始日期
			timeWindow.show();
			selectBeginDate = true;
			selectEndDate = false;
			break;
		case R.id.aacc_ediEndDate://结束日期
			timeWindow.show();
			selectBeginDate = false;
			selectEndDate = true;
			break;
		case R.id.aacc_ediClassify://分类
			Intent intentClass = new Intent(this, SelectCategoryActivity.class);
			intentClass.putExtra("type", 1);
			// 273 is the request code matched by the category case in onActivityResult; type 1 is
			// passed to the category picker.
			startToActivityForResult(intentClass, 273);
			break;
		case R.id.btnTimeCancer:
			timeWindow.dismiss();
			break;
		case R.id.btnTimeEnter://时间设置
			// The start date is written only when the start flag is set and the end flag is clear.
			// When the start flag is clear the end date is written, and that includes the state
			// where both flags are still false because no date field has been tapped yet.
			if (selectBeginDate&&!selectEndDate) {
				String time = timeWindow.getTime();
				startDate.setValue(time);
				timeWindow.dismiss();
			}else if (!selectBeginDate) {
				String time = timeWindow.getTime();
				endDate.setValue(time);
				timeWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}


	/**
	 * 显示popu 弹出框
	 */
	private void showPopupwindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.commoditysalesrankingactivity_popupwindow_layout, null);
		window = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setContentView(view);
		brand = (EditItem) view.findViewById(R.id.aacc_ediBrand);
		classify = (EditItem) view.findViewById(R.id.aacc_ediClassify);
		searchBtn = (Button) view.findViewById(R.id.aacc_search);
		startDate = (EditItem) view.findViewById(R.id.aacc_ediStartDate);
		endDate = (EditItem) view.findViewById(R.id.aacc_ediEndDate);
		brand.setOnClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
		classify.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		//设置PopupWindow可响应触摸事件  
		window.setTouchable(true);
		// The interceptor only logs and returns false, so touches still go to the popup's own
		// handling, which, as the note below says, is what lets an outside tap dismiss it.
		window.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("devlog","onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截 
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss 
			}   
		});  
		window.setBackgroundDrawable(new BitmapDrawable());
		// The panel is anchored to the top bar at zero offset, so it drops down directly beneath
		// it.
		window.showAsDropDown(rlTopBar, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When no Intent comes back, both cases stop here. The category case also requires
		// RESULT_OK, while the brand case accepts any result that carries data.
		if (data==null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_BRAND_ID:
			brandListEnitity = (ResBrandListEnitity) data.getSerializableExtra("enitity");
			brandId = brandListEnitity.getPkId();
			// brand belongs to the popup. It has been bound here because the brand picker is only
			// launched from inside that popup.
			brand.setValue(brandListEnitity.getBrandName());
			break;
		case 273://分类
			if (resultCode != RESULT_OK) {
				return;
			}
			category = (ResCategoryEnitity) data.getSerializableExtra("enitity");
			classifyId = category.getGcId();
			classify.setValue(category.getGcName());
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open filter panel and consumes the key; otherwise the normal back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && window != null && window.isShowing()) {
			window.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private WebViewClient webClient = new WebViewClient(){
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded into this same view and reported as handled.
			view.loadUrl(url);  
			return true;
		}
	};

	/**
	 * The placeholders 开始时间 and 结束时间 count as "not chosen", and the search is refused if either
	 * one remains. Otherwise hyphens are removed and the digit strings are compared as numbers:
	 * for example 12-34 becomes 1234. A start above the end fails with a toast; equal values pass.
	 */
	private boolean checkDate() {
		if ("开始时间".equals(startDate.getValue())||"结束时间".equals(endDate.getValue())) {
			ToastUtil.showToast("开始时间或结束时间都不能为空");
			return false;
		}
		String begin = "";
		String end = "";
		if (!"开始时间".equals(startDate.getValue())) {
			begin = startDate.getValue().replaceAll("-", "");
		}
		if (!"结束时间".equals(endDate.getValue())) {
			end = endDate.getValue().replaceAll("-", "");
		}
		if (!"".equals(begin)&&!"".equals(end)&&Double.parseDouble(begin)>Double.parseDouble(end)) {
			ToastUtil.showToast("开始时间不能大于结束时间");
			return false;
		}
		return true;
	}

	/**
	 * js调用安卓界面
	 */
	public class JavaScriptInterface1 {  

		Context mContext;  

		/** Instantiate the interface and set the context */  
		JavaScriptInterface1(Context c) {  
			mContext = c;  
		}  

		/** 
		 * 跳转详情
		 */  
		@JavascriptInterface
		public void goUrlByApp(String url) {  
			// Opens CommoditySalesDetailActivity with the page-supplied address in the url extra,
			// which that activity loads.
			Intent intent = new Intent(CommoditySalesRankingActivity.this,CommoditySalesDetailActivity.class);
			intent.putExtra("url", url);
			startToActivity(intent);
			System.out.println(url);
		}  

		/**
		 * 显示或隐藏加载提示
		 * @param flag 1显示 0隐藏
		 */
		@JavascriptInterface
		public void isHideLoading(int flag){
			// Bridge methods run on a WebView background thread, so the dialog is touched only on
			// the UI thread. Flags other than 1 and 0 do nothing.
			runOnUiThread(() -> {
				if (flag ==1) {
					loadingDialog.show();
				}else if (flag==0) {
					loadingDialog.hide();
				}
			});
		}

		/**
		 * 错误提示
		 * @param msg
		 */
		@JavascriptInterface
		public void errorMessage(String msg){
			ToastUtil.showToast(msg);
		}

	} 
}
