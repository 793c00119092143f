/*
 * Sets up a popup shown after registration succeeds, using a fixed layout and scale animations.
 * Its view, listener and click hooks are empty, so the window's size, position and animations are
 * all it configures.
 */
package com.draratra.eshangle.view.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 注册成功之后的提示弹窗
 *
 */
public class RegisterSucWindow extends BasePopupWindow{
	
	private TextView tvAccount,tvPassword,tvLogin;

	public RegisterSucWindow(Context context, SetDataListener setDataListener) {
		super(context, R.layout.view_main_window_register_success, setDataListener);
		initListener();
		initData();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		setPosition(13);
		// The width is the screen width minus 150; for example, a 1080-wide screen gives 930. The
		// height wraps the layout's content.
		setWidthHeight(ScreenUtil.getScreenWidth()-150,LayoutParams.WRAP_CONTENT);
		setAnimation(R.anim.com_window_from_small_to_big, R.anim.com_window_from_big_to_small);
	}


	@Override
	public void onClick(View v) {
	}
}
