package com.draratra.frame.controller.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.draratra.frame.base.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Images: network loading through Universal Image Loader, scaling and file compression.
 */
public class ImageUtil {

    private static final ImageUtil instance = new ImageUtil();
    private static int defaultImage;

    public static ImageUtil getInstance() {
        return instance;
    }

    /** The loader, set up on first use with memory and disk caches. */
    public static synchronized ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(BaseApplication.getInstance()).build());
        }
        return loader;
    }

    /** The picture shown while loading and when an image is missing or fails. */
    public static void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    private static DisplayImageOptions options() {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** A network address as it is, a file path as a file:// address. */
    private static String uri(String url) {
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }

    public static void loadNetImage(String url, ImageView imageView) {
        getLoader().displayImage(uri(url), imageView, options());
    }

    public static void loadImage(String url, ImageView imageView) {
        loadNetImage(url, imageView);
    }

    /** Loads on the calling thread (not the main thread); null when it fails. */
    public static Bitmap loadNetImageSync(String url, int width, int height) {
        return getLoader().loadImageSync(uri(url), new ImageSize(width, height), options());
    }

    public static Bitmap ZooImage(Bitmap bitmap, float factor) {
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String getPhotoFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /** The system crop screen on the file, giving back a width x height bitmap in "data". */
    public static Intent getCropIntent(File file, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        BaseApplication app = BaseApplication.getInstance();
        intent.setDataAndType(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        return intent;
    }

    private static Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture file decoded no larger than needed for the view. */
    public static Bitmap decodeSampledBitmapFromResource(String path, ImageView imageView) {
        return decodeSampled(path, imageView.getWidth(), imageView.getHeight());
    }

    /** Rewrites the picture file scaled down towards width x height, as a JPEG. */
    public static void compressImage(String path, int width, int height) {
        Bitmap bitmap = decodeSampled(path, width, height);
        if (bitmap != null) {
            BitmapUtil.savePicInSdcard(bitmap, path);
        }
    }
}
