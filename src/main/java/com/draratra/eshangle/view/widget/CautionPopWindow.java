package com.draratra.eshangle.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.draratra.ey.app.R;

/**
 * The note under the settings' caution icon that explains the barcode recognition switch; a tap
 * anywhere closes it.
 */
public class CautionPopWindow extends PopupWindow {

    public CautionPopWindow(Activity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.popwindow_caution, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
