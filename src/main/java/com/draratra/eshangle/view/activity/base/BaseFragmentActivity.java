/*
 * Base for fragment activities that share a title bar, a loading dialog, login-expiry handling,
 * page statistics and animated navigation. onCreate registers the activity with ActivityCollector
 * and registers closeReceiver. It then builds the loading dialog, finds the optional title-bar
 * views, routes their clicks to onClick and runs initView, initListener and initData in that
 * order; onDestroy undoes both registrations. UI messages from the inherited worker reach
 * handleUiMessage, every touch-down hides the soft keyboard, and getResources holds the font scale
 * at 1.0.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.draratra.eshangle.app.ActivityCollector;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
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

public abstract class BaseFragmentActivity extends BaseWorkerFragmentActivity implements View.OnClickListener {
	protected ImageView imvBack;
	protected TextView tvTitle;
	protected TipDialog tipDlg;
	protected Button btnRight;
	protected ImageView imvRight;
	protected ImageView imvRight2;
	protected LoadingDialog loadDlg;
	protected HorizontalScrollView scroView;

	public String className = getClass().getSimpleName();

	/**
	 * 初始化View
	 */
	protected abstract void initView();

	/**
	 * 初始化监听事件
	 */
	protected abstract void initListener();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("closeActivity");
		// From API 33 a runtime receiver can be registered as not exported, which limits delivery
		// to broadcasts from this app; older versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(closeReceiver, filter);
		}

		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");

		// These lookups only find views if the subclass set its content view before calling
		// super.onCreate. Otherwise the fields stay null and the checks below skip them.
		imvBack = (ImageView) findViewById(R.id.imvBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		imvRight = (ImageView) findViewById(R.id.imvRight);
		imvRight2 = (ImageView) findViewById(R.id.imvRight2);
		btnRight = (Button) findViewById(R.id.btnRight);
		scroView = (HorizontalScrollView) findViewById(R.id.scroView);

		if (imvBack != null) {
			imvBack.setOnClickListener(this);
		}

		if (imvRight != null) {
			imvRight.setOnClickListener(this);

		}
		if (imvRight2 != null) {
			imvRight2.setOnClickListener(this);
		}

		if (btnRight != null) {
			btnRight.setOnClickListener(this);
		}

		// Exceptions from the hooks are logged and swallowed, so a failure in initView also skips
		// initListener and initData while the activity stays open.
		try {
			initView();
			initListener();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("mike", e.toString());
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Below API 19 it fixes rlTopBar at 50dp and hides vSystemSplit. It tries RelativeLayout
	 * params and then LinearLayout params, since only the type matching the bar's parent casts.
	 * From API 19 it makes the status bar translucent with both tint alphas at 0.
	 */
	public void setTopBarHeight() {
		if (DeviceUtil.getSdkVersion() < 19) {
			RelativeLayout rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
			if (rlTopBar != null) {
				try {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
					params.height = ScreenUtil.dip2px(50.0F);
					rlTopBar.setLayoutParams(params);
				} catch (Exception e) {
				}
			}
			if (rlTopBar != null) {
				try {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTopBar.getLayoutParams();
					params.height = ScreenUtil.dip2px(50.0F);
					rlTopBar.setLayoutParams(params);
				} catch (Exception e) {
				}
			}
			View vSystemSplit = findViewById(R.id.vSystemSplit);
			if (vSystemSplit != null) {
				vSystemSplit.setVisibility(View.GONE);
			}
		} else {
			// 透明状态栏
			setTranslucentStatus(true);
			// 创建状态栏的管理实例
			SystemBarTintUtil tintManager = new SystemBarTintUtil(this);
			tintManager.setNavigationBarAlpha(0);
			tintManager.setStatusBarAlpha(0);
		}
	}

	/**
	 * Only the back image is handled here; it closes the screen with the exit slide.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imvBack) {
			finishToActivity();
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	/**
	 * 513 shows the loading dialog only while the activity isn't finishing, since a dialog shown
	 * on a finishing activity can fail to get a window. 514 dismisses the dialog if it is showing.
	 * 519 toasts msg.obj, which must not be null. 515 handles an expired login, and 524 finishes
	 * with the exit animation.
	 */
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == 513) {
			if (!isFinishing()) {
				if (!loadDlg.isShowing()) {
					loadDlg.show();
				}
			}

		} else if (msg.what == 519) {
			ToastUtil.showToast(msg.obj.toString());
		} else if (msg.what == 514) {
			if (loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
		} else if (msg.what == 515) {
			if (User.isLogin) {// 已经登录,登陆信息有问题
				showLoginTipDlg();
			} else {
				startToActivity(NewLoginActivity.class);
			}
		} else if (msg.what == 524) {
			finishToActivity();
		}
	}

	/**
	 * Confirming returns to MainActivity with CLEAR_TOP and a Close extra, then finishes this
	 * activity. The cancel control is passed GONE, and the dialog is shown only while the activity
	 * isn't finishing.
	 */
	private void showLoginTipDlg() {

		tipDlg = new TipDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Close", "Close");
				startActivity(intent);
				finish();
			}
		});
		tipDlg.setContent("登录已过期,请重新登录");
		tipDlg.setCancelOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("closeActivity"));
			}
		});
		tipDlg.setCancelVisible(View.GONE);
		if (!isFinishing()) {
			tipDlg.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// The title text names the page for StatService.onPageStart; without a title bar, the
		// activity-level onResume is reported instead. onPause uses the same test, so the title
		// must stay unchanged between the two calls for start and end to pair.
		if (tvTitle != null) {
			String title = tvTitle.getText().toString();
			LogUtil.e("====" + title);
			StatService.onPageStart(this, title);
		} else {
			StatService.onResume(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		if (tvTitle != null) {
			String title = tvTitle.getText().toString();
			LogUtil.e("====" + title);
			StatService.onPageEnd(this, title);
		} else {
			StatService.onPause(this);
		}

	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivity(Class cls) {
		startActivity(new Intent(this, cls));
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivity(Intent intent) {
		startActivity(intent);
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivityForResult(Class cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 结束Activity
	 */
	protected void finishToActivity() {
		// finish comes first so that the slide animation applies to closing this activity.
		finish();
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳到商品详情
	 */
	protected void startToGoodsDetail(String goodsId, String imgUrl, String goodsName, String desc, String markerId) {
		// goodsId, markerId and User.userId fill the placeholders of Config.GOODS_DETAIL_URL in
		// that order.
		String url = String.format(Config.GOODS_DETAIL_URL, goodsId, markerId, User.userId);
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("title", "商品详情");
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("desc", desc);
		intent.putExtra("url", url);
		startToActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each ACTION_DOWN hides this window's soft keyboard and is still passed on, so tapping
		// anywhere closes the keyboard without swallowing the touch.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			InputMethodManager event = (InputMethodManager) BaseApplication.getInstance()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			event.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Acts only on closeActivity. It finishes this activity when the close extra equals its full
	 * class name, or when a noClose extra is present and names another class; with neither extra
	 * it does nothing. Example: noClose set to MainActivity's class name finishes each receiving
	 * instance except a MainActivity.
	 */
	public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String noClose = intent.getStringExtra("noClose");
			String close = intent.getStringExtra("close");
			if (intent.getAction().equals("closeActivity")) {
				if (close != null && close.equals(BaseFragmentActivity.this.getClass().getName())) {
					finishToActivity();
				} else if (noClose != null && !noClose.equals(BaseFragmentActivity.this.getClass().getName())) {
					finishToActivity();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the registrations made in onCreate. A dialog still showing when its activity is
		// destroyed would leak its window, so it is dismissed here.
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		unregisterReceiver(closeReceiver);
		if (loadDlg.isShowing()) {
			loadDlg.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// getResources is called here only for its side effect of resetting a font scale other
		// than 1.0.
		float fontScale = newConfig.fontScale;
		if (fontScale != 1.0f) {
			getResources();
		}

	}

	/**
	 * When the font scale isn't 1.0, the resources are updated with a default Configuration, whose
	 * fontScale is 1.0. Example: with the system font at 1.3, the first call resets it so sp sizes
	 * render as at 1.0, and later calls see 1.0 and skip the update.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		float fontScale = res.getConfiguration().fontScale;
		if (fontScale != 1.0f) {
			Configuration config = new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}

}
