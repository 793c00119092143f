package com.draratra.eshangle.controller.parse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.draratra.eshangle.model.bean.VersionBean;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * Compares the newest version that the server names (001021) with the running one and offers
 * the download when the server's is newer.
 */
public class AppUpdateHelper {

    /** @param tellUpToDate also say so when no newer version exists (a check the user asked for) */
    public static void checkAppVersion(final Activity activity, final VersionBean version, boolean tellUpToDate) {
        if (version == null || activity.isFinishing()) {
            return;
        }
        if (version.getVersionCode() <= currentVersionCode(activity)) {
            if (tellUpToDate) {
                ToastUtil.showToast("已是最新版本");
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.getVersionName())
                .setMessage(version.getDescription())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                    }
                })
                .show();
    }

    static int currentVersionCode(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
