/*
 * Reads a whole file from the app's assets and decodes it as GBK text, returning an empty string
 * if opening, reading or decoding throws.
 */
package com.draratra.frame.controller.util;

import android.content.Context;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ReadAssetsUtil {
    /**
     * 从assets 文件夹中读取文本
     */
    public static String getFromAssets(Context context, String fileName) {
        String Result = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            // available() is taken as the full file size, and the buffer is sized to match.
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            // Decoding uses GBK, not the platform default, so asset files must be saved in that
            // encoding.
            Result = EncodingUtils.getString(buffer, "GBK");

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing in finally runs on both the success and the failure path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }
}
