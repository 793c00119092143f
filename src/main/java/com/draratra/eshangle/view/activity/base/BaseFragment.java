/*
 * Base for fragments that share a title bar, a loading dialog, login-expiry handling and animated
 * navigation. A subclass passes its inflated root to onCreateView(View). That method looks up the
 * optional title-bar views by id, routes their clicks to this fragment, creates the loading dialog
 * and then runs initView, initListener and initData in that order. UI messages from the inherited
 * worker reach handleUiMessage, which shows or hides the dialog, shows a toast or reacts to an
 * expired login.
 */
package com.draratra.eshangle.view.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.common.GoodsDetailActivity;
import com.draratra.eshangle.view.activity.main.NewLoginActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SystemBarTintUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.dialog.TipDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends BaseWorkerFragment implements View.OnClickListener {

	public String className = getClass().getSimpleName();
	protected ImageView imvBack;
	protected TextView tvTitle;
	protected Button btnRight;
	protected ImageView imvRight;
	protected TextView tvRedPoint;
	protected View view;
	protected TipDialog tipDlg;
	protected LoadingDialog loadDlg;

	/**
	 * Host activity captured in onAttach; it is null until the fragment is first attached.
	 */
	public Activity mActivity;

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

	/**
	 * This is not the framework's onCreateView callback, since the parameters differ, so a
	 * subclass must call it itself with its root view. Any id missing from that layout leaves its
	 * field null, and the click wiring below skips it.
	 */
	public void onCreateView(View viewPage) {
		view = viewPage;
		imvBack = (ImageView) viewPage.findViewById(R.id.imvBack);
		tvTitle = (TextView) viewPage.findViewById(R.id.tvTitle);
		imvRight = (ImageView) viewPage.findViewById(R.id.imvRight);
		btnRight = (Button) viewPage.findViewById(R.id.btnRight);
		tvRedPoint = (TextView) viewPage.findViewById(R.id.tvRedPoint);

		loadDlg = new LoadingDialog(getActivity());
		loadDlg.setMessage("请稍候...");

		if (imvBack != null) {
			imvBack.setOnClickListener(this);
		}

		if (imvRight != null) {
			imvRight.setOnClickListener(this);
		}

		if (btnRight != null) {
			btnRight.setOnClickListener(this);
		}

		// Exceptions from the three hooks are printed and swallowed, so a failure in initView also
		// skips initListener and initData without crashing the fragment.
		try {
			initView();
			initListener();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets or clears the translucent-status flag on the host window. The edited attributes only
	 * take effect once they are written back with setAttributes, and the flag needs API 19.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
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
	 * Below API 19 it fixes the top bar at 50dp and hides vSystemSplit. From API 19 it makes the
	 * status bar translucent and sets both tint alphas to 0. It needs the view stored by
	 * onCreateView(View).
	 */
	public void setTopBarHeight() {
		if (DeviceUtil.getSdkVersion() < 19) {
			RelativeLayout rlTopBar = (RelativeLayout) view.findViewById(R.id.rlTopBar);
			if (rlTopBar != null) {
				// The top bar's layout params are a RelativeLayout or a LinearLayout type
				// depending on its parent. Each cast is therefore tried in its own try block, and
				// the one that doesn't match throws and is ignored.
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
			View vSystemSplit = view.findViewById(R.id.vSystemSplit);
			if (vSystemSplit != null) {
				vSystemSplit.setVisibility(View.GONE);
			}
		} else {
			// 透明状态栏
			setTranslucentStatus(true);
			// 创建状态栏的管理实例
			SystemBarTintUtil tintManager = new SystemBarTintUtil(getActivity());
			tintManager.setNavigationBarAlpha(0);
			tintManager.setStatusBarAlpha(0);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(getActivity());
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		mActivity = getActivity();
	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivity(Class cls) {
		// overridePendingTransition has to follow startActivity directly: the new screen slides in
		// from the left while the current one slides out to the right.
		startActivity(new Intent(getActivity(), cls));
		getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivity(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivityForResult(Class cls, int requestCode) {
		startActivityForResult(new Intent(getActivity(), cls), requestCode);
		getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳转Activity
	 */
	protected void startToActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 跳到商品详情
	 */
	protected void startToGoodsDetail(String goodsId, String imgUrl, String goodsName, String desc, String markerId) {
		// The three values fill Config.GOODS_DETAIL_URL in the order goodsId, markerId,
		// User.userId, so they must match its placeholders. goodsId and markerId reach the detail
		// screen only through this URL.
		String url = String.format(Config.GOODS_DETAIL_URL, goodsId, markerId, User.userId);
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("title", "商品详情");
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("desc", desc);
		intent.putExtra("url", url);
		startToActivity(intent);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	/**
	 * onCreateView(View) must have run first, because 513 and 514 use loadDlg. 513 shows the
	 * dialog only if it is hidden and 514 dismisses it only if it is showing, so a repeated
	 * message has no further effect. 519 needs a non-null msg.obj.
	 */
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == 513) {
			if (!loadDlg.isShowing()) {
				loadDlg.show();
			}
		} else if (msg.what == 519) {
			ToastUtil.showToast(msg.obj.toString());
		} else if (msg.what == 514) {
			if (loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
		} else if (msg.what == 515) {
			// While the login flag is set, the login is treated as expired and a dialog asks the
			// user to log in again; otherwise the login screen opens directly.
			if (User.isLogin) {// 已经登录,登陆信息有问题
				showLoginTipDlg();
			} else {
				startToActivity(NewLoginActivity.class);
			}
		}
	}

	/**
	 * Confirming opens the login screen with CLEAR_TOP and finishes the host activity. Cancelling
	 * broadcasts closeActivity with neither a close nor a noClose extra.
	 */
	private void showLoginTipDlg() {
		tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(), NewLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				getActivity().finish();
			}
		});
		tipDlg.setContent("登录已过期,请重新登录");
		tipDlg.setCancelOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().sendBroadcast(new Intent("closeActivity"));
			}
		});
		tipDlg.show();
	}
}
