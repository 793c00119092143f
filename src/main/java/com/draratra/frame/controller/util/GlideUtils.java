package com.draratra.frame.controller.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads network images into views, through ImageUtil's loader.
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageUtil.loadNetImage(url, imageView);
    }
}
