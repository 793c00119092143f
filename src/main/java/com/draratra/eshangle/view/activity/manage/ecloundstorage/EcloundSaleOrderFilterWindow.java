/*
 * Builds a full-screen, focusable popup from the sale-order filter layout on the base popup class,
 * passing the caller's SetDataListener through. Its view, listener and click hooks are empty, so
 * only initData, which the constructor calls, configures it.
 */
package com.draratra.eshangle.view.activity.manage.ecloundstorage;

import android.content.Context;
import android.view.View;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ScreenUtil;

public class EcloundSaleOrderFilterWindow extends BasePopupWindow {

    public EcloundSaleOrderFilterWindow(Context context, SetDataListener listener) {
        super(context, R.layout.eclound_saleorder_filterlayout, listener);
        initListener();
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The position and background values pass straight to the base popup.
        setPosition(12);
        setBlackTransBg(0);
        setWidthHeight(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        setFocusable(true);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
