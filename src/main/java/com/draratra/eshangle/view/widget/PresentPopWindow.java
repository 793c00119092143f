/*
 * Inflates a two-line hint layout into a focusable popup that sizes to its text and opens below an
 * anchor view. A transparent background and outside touches let a tap outside close it, and a
 * click listener on the content closes it on a tap inside. The first line is set by the caller;
 * the second is filled and made visible only when setContent2 is called.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draratra.ey.app.R;

/**
 * A hint shown under the icon that was tapped, one or two lines; a tap anywhere closes it.
 */
public class PresentPopWindow extends PopupWindow {
    private final TextView tvContent1;
    private final TextView tvContent2;

    public PresentPopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_present, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the window a background that draws nothing, so the anchor area shows through
        // around the hint's own layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        tvContent1 = getContentView().findViewById(R.id.tv_content1);
        tvContent2 = getContentView().findViewById(R.id.tv_content2);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent1(String content) {
        tvContent1.setText(content);
    }

    public void setContent2(String content) {
        tvContent2.setText(content);
        // The second line is made visible here, once it has text.
        tvContent2.setVisibility(View.VISIBLE);
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
