package com.draratra.frame.controller.util;

import android.graphics.Bitmap;

import java.io.File;

public class FileUtil {

    /** Size of the file in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** Deletes the file or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public File SavePicInSdcard(Bitmap bitmap, String path) {
        return BitmapUtil.savePicInSdcard(bitmap, path);
    }
}
