/*
 * Sets up a focusable popup from the out/in-stock search layout that fills the whole screen with a
 * background mask; its view, listener and click hooks are empty, so only initData's window
 * settings take effect.
 */
package com.draratra.eshangle.view.window;

import android.content.Context;
import android.view.View;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 出库到货单列表的搜索
 *
 */
public class OutInStockSearchWindow extends BasePopupWindow{

	public OutInStockSearchWindow(Context context, SetDataListener setDataListener) {
		super(context, R.layout.view_manage_window_outinstock_search, setDataListener);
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
		// Width and height are read from the screen size once, when the window is built.
		setPosition(12);
		//设置背景遮罩
		setBlackTransBg(0);
		//设置宽高占满屏幕
		setWidthHeight(ScreenUtil.getScreenWidth(),ScreenUtil.getScreenHeight());
		//设置可以获得焦点
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
	}
	
}
