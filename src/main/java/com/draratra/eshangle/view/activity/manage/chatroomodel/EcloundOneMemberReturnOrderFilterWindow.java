/*
 * A filter popup for return orders that inflates its own layout and sizes itself to the full
 * screen width. Its click, listener and view hooks do nothing.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Context;
import android.view.View;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 独享悟销售线条 退货单 筛选条件
 */
public class EcloundOneMemberReturnOrderFilterWindow extends BasePopupWindow {

	public EcloundOneMemberReturnOrderFilterWindow(Context context, SetDataListener dataListener) {
		super(context, R.layout.eclound_onemember_returnorder_fileterlayout, dataListener);
		initListener();
		initData();
	}

	@Override
	protected void initData() {
		// Width is the screen width. Height is the screen height minus dip2px(70), so the popup
		// stops short of the full screen height.
		this.setPosition(12);
		this.setBlackTransBg(0);
		this.setWidthHeight(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight() - ScreenUtil.dip2px(70));
		this.setFocusable(true);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
