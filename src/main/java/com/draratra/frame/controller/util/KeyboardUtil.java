package com.draratra.frame.controller.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard comes up or goes down, from the visible height of the window.
 */
public class KeyboardUtil {

    private static final KeyboardUtil instance = new KeyboardUtil();

    public static KeyboardUtil getInstance() {
        return instance;
    }

    public interface OnKeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int inputHeight);
    }

    public void setListener(Activity activity, final OnKeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = root.getHeight() - visible.bottom;
                // A keyboard covers more than a fifth of the window; less is the navigation bar.
                boolean nowShown = keyboardHeight > root.getHeight() / 5;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        listener.onKeyboardShow(keyboardHeight);
                    } else {
                        listener.onKeyboardHide(keyboardHeight);
                    }
                }
            }
        });
    }
}
