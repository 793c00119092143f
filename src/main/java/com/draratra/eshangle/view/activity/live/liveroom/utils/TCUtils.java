/*
 * Static helpers for the live pages: one formats a count of seconds as a clock string, the other
 * decodes the filter image for a filter index.
 */
package com.draratra.eshangle.view.activity.live.liveroom.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draratra.ey.app.R;

import java.util.Locale;

/**
 * 直播页面的工具方法。
 */
public class TCUtils {

    /**
     * 滤镜素材，顺序与 FilterViewDialog 的滤镜列表相同；0 为原图，不加滤镜。
     */
    private static final int[] FILTERS = {0, R.drawable.biaozhun, R.drawable.yinghong, R.drawable.yunshang,
            R.drawable.chunzhen, R.drawable.bailan, R.drawable.yuanqi, R.drawable.chaotuo, R.drawable.xiangfen,
            R.drawable.langman, R.drawable.qingxin, R.drawable.weimei, R.drawable.fennen, R.drawable.huaijiu,
            R.drawable.landiao, R.drawable.qingliang, R.drawable.rixi};

    /**
     * 秒数格式化为 时:分:秒，例如 3725 为 "01:02:05"。
     */
    public static String formattedTime(long second) {
        // Hours do not wrap at 24 and widen past two digits, so 360000 gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 第 index 个滤镜的素材图；原图或超出范围时为 null（即不加滤镜）。
     */
    public static Bitmap getFilterBitmap(Resources resources, int index) {
        // FILTERS has 17 entries, so only indexes 1 to 16 decode, and each call decodes a new
        // Bitmap.
        if (index <= 0 || index >= FILTERS.length) {
            return null;
        }
        return BitmapFactory.decodeResource(resources, FILTERS[index]);
    }
}
