/*
 * Lays two black views over the top and bottom edges of the activity's decor view, sized to the
 * system status and navigation bar heights, and lets callers fade each by alpha. The constructor
 * adds both views at once, so each new instance adds a further pair; a height of 0 leaves a bar's
 * view in place but flat.
 */
package com.draratra.frame.controller.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tint views behind a translucent status bar and navigation bar, whose opacity the screens set.
 */
public class SystemBarTintUtil {

    private final View statusBarView;
    private final View navigationBarView;

    public SystemBarTintUtil(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = addTint(decor, ScreenUtil.getStatusBarHeight(activity), Gravity.TOP);
        // The navigation bar height is looked up the same way as the status bar's; a missing
        // resource id gives 0.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarView = addTint(decor, id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0, Gravity.BOTTOM);
    }

    private static View addTint(ViewGroup decor, int height, int gravity) {
        View view = new View(decor.getContext());
        // Full width and fixed height; the decor view lays out its children as a FrameLayout, so
        // the gravity pins each view to the top or bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.BLACK);
        decor.addView(view);
        return view;
    }

    public void setStatusBarAlpha(float alpha) {
        // Alpha runs from 0, where the tint cannot be seen, to 1, solid black.
        statusBarView.setAlpha(alpha);
    }

    public void setNavigationBarAlpha(float alpha) {
        navigationBarView.setAlpha(alpha);
    }
}
