package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK 2.x's one-key share (no registry serves ShareSDK, and the social apps it
 * hands a share to are not on this machine). show() lets the user pick a platform when none was
 * set, renders the view to share into an image, lets the customize callback adjust the parameters,
 * keeps the finished share (getShared) and reports it complete, as a share that succeeded.
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final List<Platform.ShareParams> shared = new ArrayList<>();

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private View viewToShare;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /** The shares made so far, oldest first, with the parameters each platform received. */
    public static List<Platform.ShareParams> getShared() {
        return shared;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** Silent or not, the share goes straight out: there is no edit page here. */
    public void setSilent(boolean silent) {
    }

    public void setTitle(String title) {
        params.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        params.titleUrl = titleUrl;
    }

    public void setText(String text) {
        params.text = text;
    }

    public void setImagePath(String imagePath) {
        params.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        params.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        params.url = url;
    }

    public void setComment(String comment) {
        params.comment = comment;
    }

    public void setSite(String site) {
        params.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        params.siteUrl = siteUrl;
    }

    public void setViewToShare(View view) {
        viewToShare = view;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        if (platform != null) {
            share(context, platform);
            return;
        }
        new AlertDialog.Builder(context).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(context, PLATFORMS[which]);
            }
        }).show();
    }

    private void share(Context context, String name) {
        Platform target = new Platform(name);
        try {
            if (viewToShare != null && viewToShare.getWidth() > 0 && viewToShare.getHeight() > 0) {
                params.imagePath = renderView(context);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(target, Platform.ACTION_SHARE, e);
            }
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        shared.add(params);
        if (callback != null) {
            callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private String renderView(Context context) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(viewToShare.getWidth(), viewToShare.getHeight(), Bitmap.Config.ARGB_8888);
        viewToShare.draw(new Canvas(bitmap));
        File file = new File(context.getCacheDir(), "share_view.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
