package com.draratra.frame.controller.net.loader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading indicator shown while a request runs: a spinner in a dialog that does not dim the
 * screen. stopLoading closes every one that is open.
 */
public class LatteLoader {

    private static final List<Dialog> LOADERS = new ArrayList<>();

    public static void showLoading(Context context, LoaderStyle style) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0f);
        }
        LOADERS.add(dialog);
        dialog.show();
    }

    public static void stopLoading() {
        for (Dialog dialog : LOADERS) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its activity is already gone
                }
            }
        }
        LOADERS.clear();
    }
}
