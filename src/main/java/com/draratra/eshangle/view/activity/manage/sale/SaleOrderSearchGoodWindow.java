/*
 * A full-screen, focusable popup built on BasePopupWindow with the
 * saleorder_searchgoodwindow_layout layout. The constructor passes the layout and listener to the
 * base class, then runs initListener and initData. initData applies the position, background,
 * screen-sized width and height, and focus.
 */
package com.draratra.eshangle.view.activity.manage.sale;

import android.content.Context;
import android.view.View;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ScreenUtil;

/**
 *  搜索商品avitivity的window
 */
public class SaleOrderSearchGoodWindow extends BasePopupWindow{
    private Context mContext;

    public SaleOrderSearchGoodWindow(Context context, SetDataListener listener) {
        super(context, R.layout.saleorder_searchgoodwindow_layout, listener);
        this.mContext = context;
        initListener();
        initData();
    }

    @Override
    protected void initData() {
        setPosition(12);
        setBlackTransBg(0);
        setWidthHeight(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        setFocusable(true);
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
