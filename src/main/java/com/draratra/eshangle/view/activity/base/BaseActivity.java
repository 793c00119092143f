/*
 * Base for the app's screens. On creation it registers the screen with ActivityCollector, listens
 * for a closeActivity broadcast, prepares the loading and connecting dialogs, wires the shared
 * toolbar views, and then runs the subclass hooks initView, initListener and initData in that
 * order. Subclasses must set their content view before calling super.onCreate so the toolbar
 * lookups and hooks find their views. Background work reports back through handleUiMessage, whose
 * message codes show or hide dialogs, toast errors, or handle an expired login. It also reports
 * page start and end to statistics, hides the keyboard on each touch-down, resets font scale to
 * the default, and gives all navigation a slide animation.
 */
package com.draratra.eshangle.view.activity.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.draratra.eshangle.app.ActivityCollector;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.model.enitity.quicksale.QuickSale_GoodStock_GoodEntity;
import com.draratra.eshangle.view.activity.common.GoodsDetailActivity;
import com.draratra.eshangle.view.activity.main.MainActivity;
import com.draratra.eshangle.view.activity.main.NewLoginActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SystemBarTintUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.dialog.TipDialog;

/** 
 * 
 * @ClassName: BaseActivity 
 * @Description: 所有Activity的基类，封装如页面跳转、管理活动控件的共通操作
 */
public abstract class BaseActivity extends BaseWorkerActivity implements View.OnClickListener
{
	/**
	 * Simple name of the concrete subclass, not of BaseActivity; subclasses pass it as a request
	 * tag.
	 */
	public String className=this.getClass().getSimpleName();
    // 对话框
	protected LoadingDialog loadDlg;//加载进度框
	protected LoadingDialog connecttingDlg; // 连接中对话框
	protected TipDialog tipDlg;

	// 头部工具栏
	protected ImageView imvBack;
	protected ImageView imvRight;
	protected ImageView imvRight2;
	protected Button btnRight;
	protected TextView tvTitle;
	protected TextView tvLfte;
	protected TextView tvRight;
	
	//关闭所有activity 到登录页面或首页
	public BroadcastReceiver closeReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String noClose=intent.getStringExtra("noClose");
			String close=intent.getStringExtra("close");
			// A broadcast naming a class in close finishes only that class. Otherwise, one naming
			// a class in noClose finishes every listening screen except that class. If neither
			// extra is set, nothing finishes.
			if (intent.getAction().equals("closeActivity"))
			{
				if(close!=null&&close.equals(BaseActivity.this.getClass().getName())){
					finishToActivity();
				}else if(noClose!=null&&!noClose.equals(BaseActivity.this.getClass().getName())){
					
					finishToActivity();
				}	
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 加入stack管理
		ActivityCollector.addActivity(this);
		// 注册接收广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("closeActivity");
		// From API 33 a runtime receiver must declare whether it is exported; this one is
		// registered as not exported, so only the app's own broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(closeReceiver, intentFilter);
		}

		// 初始化对话框
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");
		connecttingDlg = new LoadingDialog(this);
		connecttingDlg.setMessage("连接中...");

		// 初始化顶部工具条
		imvBack = (ImageView) findViewById(R.id.imvBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle); // header标题部分
		imvRight = (ImageView) findViewById(R.id.imvRight);
		imvRight2 = (ImageView) findViewById(R.id.imvRight2);
		btnRight=(Button) findViewById(R.id.btnRight);
		tvLfte=(TextView) findViewById(R.id.tvLfteText);
		tvRight=(TextView) findViewById(R.id.tv_right);
		if (null != imvBack)
		{
			imvBack.setOnClickListener(this);
		}
		if (null != imvRight)
		{
			imvRight.setOnClickListener(this);
		}
		if (null != imvRight2)
		{
			imvRight2.setOnClickListener(this);
		}
		if (null != btnRight)
		{
			btnRight.setOnClickListener(this);
		}
		if (null != tvLfte)
		{
			tvLfte.setOnClickListener(this);
		}
		
		// The three hooks run in this order. Any exception they throw is logged and swallowed, so
		// the screen stays open with whatever part had already finished.
		try
		{
			initView();
			initListener();
			initData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("错误：",e.toString());
		}
	}

	/**
	 * @Description: desc(设置状态栏颜色 使用android4.4设置透明状态栏)
	 * @param on  参数
	 */
	@TargetApi(19)
	public void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit and leaves the other window flags
		// unchanged.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
		{
			winParams.flags |= bits;
		}
		else
		{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		JPushInterface.onResume(this);
		//百度统计
		if(tvTitle!=null){
			String title=tvTitle.getText().toString();
			LogUtil.e("===="+title);
			StatService.onPageStart(this, title);
		}else{
			StatService.onResume(this);
		}
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		//极光推送
		JPushInterface.onPause(this);
		//百度统计
		if(tvTitle!=null){
			String title=tvTitle.getText().toString();
			LogUtil.e("===="+title);
			StatService.onPageEnd(this,title);
		}else{
			StatService.onPause(this);
		}
	}
	
	/**
	 * 
	 * @Description: 设置Top的高度，需要的页面自行调用该方法。
	 */
	public void setTopBarHeight()
	{
		// Below API 19 the bar gets a fixed 50dp height and the status-bar spacer is hidden. From
		// API 19 on, the status bar turns translucent and both system bars become fully
		// transparent.
		if (DeviceUtil.getSdkVersion() < 19)
		{
			RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rlTopBar);

			if (rlTop != null)
			{
				try
				{
					// The layout params type depends on the bar's parent. Whichever cast does not
					// match throws and is ignored, so only one of these two blocks takes effect.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
					lp.height = ScreenUtil.dip2px(50.0F);
					rlTop.setLayoutParams(lp);
				}
				catch (Exception ex)
				{
				}
			}
			if (rlTop != null)
			{
				try
				{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
					lp.height = ScreenUtil.dip2px(50.0F);
					rlTop.setLayoutParams(lp);
				}
				catch (Exception ex)
				{
				}
			}

			View vSystemSplit = findViewById(R.id.vSystemSplit);
			if (vSystemSplit != null)
			{
				vSystemSplit.setVisibility(View.GONE);
			}

		}
		else
		{
			setTranslucentStatus(true);

			SystemBarTintUtil tintManager = new SystemBarTintUtil(this);

			tintManager.setNavigationBarAlpha(0f);
			tintManager.setStatusBarAlpha(0f);
		}

	}

	@Override
	public void handleBackgroundMessage(Message msg)
	{
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg)
	{
		super.handleUiMessage(msg);
		if (msg.what == 513)
		{ // 获取页面等待数据
			// A finishing screen does not show the dialog.
			if (!this.isFinishing())
			{
				if (!loadDlg.isShowing())
				{
					loadDlg.show();
				}
			}
		}
		else if (msg.what == 514 && loadDlg.isShowing())
		{
			loadDlg.dismiss();

		}
		else if (msg.what == 519)
		{ // 异常后提示消息
			ToastUtil.showToast(msg.obj.toString());

		}
		else if (msg.what == 515)
		{ // 登录过期重新登录
			// A logged-in user whose session expired gets the re-login dialog; otherwise the login
			// screen opens directly.
			if (User.isLogin)
			{
				showLoginTipDlg();
			}
			else
			{
				startToActivity(NewLoginActivity.class);
			}

		}
		else if (msg.what == 524)
		{
			finishToActivity();
		}
		else if (msg.what == 537)
		{
			connecttingDlg.show();
		}
		else if (msg.what == 544)
		{
			connecttingDlg.dismiss();
		}

	}

	@Override
	public void onClick(View v)
	{
		// Subclasses that override onClick call super so the back arrow and the left text still
		// finish the screen.
		switch (v.getId())
		{
		case R.id.tvLfteText: // <
		case R.id.imvBack:
			finishToActivity();
			break;
		default:
			break;
		}
	}

	//显示登录弹窗提示
	private void showLoginTipDlg()
	{
		tipDlg = new TipDialog(this, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// Clears the screens above MainActivity and passes a Close extra; this screen then
				// finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Close", "Close");
				startActivity(intent);
				finish();
			}

		});

		tipDlg.setContent("登录已过期,请重新登录");
		tipDlg.setCancelOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent("closeActivity");
				sendBroadcast(intent);
			}

		});
		// The cancel button is hidden, leaving only the confirm button visible.
		tipDlg.setCancelVisible(View.GONE);
		tipDlg.show();
	}

	// 初始化View，方便快速查找定义变量
	protected abstract void initView();

	// 初始化事件监听
	protected abstract void initListener();

	// 初始化数据
	protected abstract void initData();

	/** 
	* @Description: startActivity
	* @param @param cls  参数
	*/
	protected void startToActivity(Class<?> cls){
		startActivity(new Intent(this, cls));
		// Every navigation helper here pairs its transition with the platform slide-in-left and
		// slide-out-right animations.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/** 
	* @Description: startActivity
	* @param @param intent  参数
	*/
	protected void startToActivity(Intent intent){
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/** 
	* @Description: startActivityForResult
	* @param @param cls  参数
	*/
	protected void startToActivityForResult(Class<?> cls,int requestCode){
		startActivityForResult(new Intent(this, cls), requestCode);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/**
	 * 速销使用
	* @Description: startActivityForResult
	* @param @param cls  参数
	*/
	protected void startToActivityForResult2(Class<?> cls,int requestCode,boolean isQuickSaleScale){
		Intent intent=new Intent(this, cls);
		intent.putExtra("isQuickSaleScale", isQuickSaleScale);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/** 
	* @Description: startActivityForResult
	* @param @param intent  参数
	*/
	protected void startToActivityForResult(Intent intent,int requestCode){
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	protected void finishToActivity(){
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	/** 
	* @Description: 通用跳转商品详情
	*/
	protected void startToGoodsDetail(String id,String imageUrl,String name,String description,String shopId){
		// Fills the detail URL template with the goods id, the shop id and the current user id, in
		// that order.
		String url=String.format(Config.GOODS_DETAIL_URL, id,shopId,User.userId);
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("title", "商品详情");
		intent.putExtra("imgUrl", imageUrl);
		intent.putExtra("goodsName", name);
		intent.putExtra("desc",description);
		intent.putExtra("url",url);
		startToActivity(intent);
	}
	
	/** 
	* @Description:  通用跳转商品详情（从库位跳）
	* @param @param id
	* @param @param imageUrl
	* @param @param name
	* @param @param description
	* @param @param shopId  参数
	*/
	protected void startToGoodsDetail(String id,String imageUrl,String name,String description,String shopId,boolean fromGoodStock,QuickSale_GoodStock_GoodEntity entity,boolean fromAddGood){
		String url=String.format(Config.GOODS_DETAIL_URL, id,shopId,User.userId);
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("quicksale_addgoods", entity);
		intent.putExtra("title", "商品详情");
		intent.putExtra("imgUrl", imageUrl);
		intent.putExtra("goodsName", name);
		intent.putExtra("desc",description);
		intent.putExtra("url",url);
		intent.putExtra("fromGoodStock",fromGoodStock);
		intent.putExtra("fromAddGood", fromAddGood);
		startToActivity(intent);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		//点击DOWN类型的话隐藏输入法
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			InputMethodManager inputMethodManager= (InputMethodManager) BaseApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 从Stack中移除Activity
		ActivityCollector.removeActivity(this);
		// 取消接收广播
		this.unregisterReceiver(closeReceiver);
		// 关闭加载对话框
		if (this.loadDlg.isShowing())
		{
			loadDlg.dismiss();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.fontScale != 1) {//非默认值
	    	getResources();
	    }
	}
	 
	@Override
	public Resources getResources() {
	    Resources res = super.getResources();
	    // Any non-default font scale is replaced by a default configuration, so text keeps its
	    // designed size whatever the system font setting. onConfigurationChanged calls this method
	    // so a change applies at once.
	    if (res.getConfiguration().fontScale!=1) {//非默认值
	        Configuration newConfig = new Configuration();
	        newConfig.setToDefaults();//设置默认
	        res.updateConfiguration(newConfig, res.getDisplayMetrics());
	    }
	  return res;
	}
}
