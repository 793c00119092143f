/*
 * Overlays a full-screen guide image on top of an activity's content and removes it again when the
 * image is tapped.
 */
package com.draratra.frame.controller.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ShareFunctionUtil {
    /**
     * 功能引导图片显示
     */
    public static void showGuideImg(Activity activity, int redId) {
        final View blackView = new View(activity);
        blackView.setBackgroundResource(redId);
        // addContentView stacks the view over the existing layout, and MATCH_PARENT in both
        // directions makes it cover the whole content area.
        activity.addContentView(blackView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // 点击引导图
        blackView.setOnClickListener(new View.OnClickListener() {
            // The view removes itself from whatever parent addContentView gave it; each call adds
            // a separate overlay that needs its own tap.
            @Override
            public void onClick(View v) {
                ((ViewGroup) blackView.getParent()).removeView(blackView);//从当前的界面中将他移除掉
            }
        });
    }
}
