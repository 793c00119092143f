/*
 * Shows a TypeSelector in a dialog: the selector is built from the first-level list and its view
 * becomes the content. The window is stretched to full width, fixed in height and pinned to the
 * bottom. Each public method after the constructor only forwards to the selector, so all picker
 * state lives there.
 */
package com.draratra.frame.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.draratra.eshangle.model.enitity.response.ResCategoryEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;

import java.util.List;

/**
 * A TypeSelector (the category picker with up to four levels) in a dialog at the bottom of the
 * screen. The screen loads the deeper levels when asked and hands them in with setTypeNData.
 */
public class BottomDialog extends Dialog {

    private final TypeSelector selector;

    public BottomDialog(Context context, List<ResCategoryEnitity> list) {
        super(context, R.style.FrameDialog);
        // The selector owns the view and all picking; the dialog keeps just this one reference.
        selector = new TypeSelector(context, list);
        setContentView(selector.getView());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is 256 passed through ScreenUtil.dip2px rather than wrap-content, so the
        // window keeps this height whatever the selector shows.
        params.height = ScreenUtil.dip2px(256);
        params.gravity = Gravity.BOTTOM;
        // The changed attributes take effect only once handed back to the window here.
        window.setAttributes(params);
    }

    /**
     * setType2Data to setType4Data each hand a loaded level to the matching selector method,
     * retrieveType2 to retrieveType4.
     */
    public void setType2Data(List<ResCategoryEnitity> list) {
        selector.retrieveType2(list);
    }

    public void setType3Data(List<ResCategoryEnitity> list) {
        selector.retrieveType3(list);
    }

    public void setType4Data(List<ResCategoryEnitity> list) {
        selector.retrieveType4(list);
    }

    public void setOnAddressSelectedListener(TypeSelector.OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public void setDialogDismisListener(TypeSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(TypeSelector.onSelectorAreaPositionListener listener) {
        selector.setOnSelectorAreaPositionListener(listener);
    }

    public void getType2DataListener(TypeSelector.getType2DataListener listener) {
        selector.getType2Data(listener);
    }

    public void getType3DataListener(TypeSelector.getType3DataListener listener) {
        selector.getType3Data(listener);
    }

    public void getType4DataListener(TypeSelector.getType4DataListener listener) {
        selector.getType4Data(listener);
    }

    public void setTextSize(float size) {
        selector.setTextSize(size);
    }

    public void setIndicatorBackgroundColor(int colorResId) {
        selector.setIndicatorBackgroundColor(colorResId);
    }

    public void setTextSelectedColor(int colorResId) {
        selector.setTextSelectedColor(colorResId);
    }

    public void setTextUnSelectedColor(int colorResId) {
        selector.setTextUnSelectedColor(colorResId);
    }
}
