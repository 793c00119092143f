/*
 * Drives AppUpdateHelper.checkAppVersion with versions set relative to the running app's version
 * code. It checks the three outcomes through Robolectric's shadows: nothing shown, a toast, or a
 * dialog whose positive button starts a download. The silent case runs first because the shadows
 * report only the latest dialog and toast.
 */
package com.draratra.eshangle.controller.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.draratra.eshangle.model.bean.VersionBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The server's newest version against the running one. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateHelperTest {

    /**
     * The bean is built with Gson from JSON, so only the version code varies; the download URL
     * stays fixed and is checked at the end.
     */
    private VersionBean version(int code) {
        return new Gson().fromJson("{\"versionCode\":" + code + ",\"versionName\":\"3.1\",\"downloadUrl\":\"http://127.0.0.1:8080/app.apk\"}", VersionBean.class);
    }

    @Test
    public void newerVersionOffersTheDownloadElseTellsOnlyWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int current = AppUpdateHelper.currentVersionCode(activity);

        // The same code as the installed one, with the flag false, must show neither a dialog nor
        // a toast.
        AppUpdateHelper.checkAppVersion(activity, version(current), false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The same version with the flag true reports through a toast that the version is current.
        AppUpdateHelper.checkAppVersion(activity, version(current), true);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // A code one above current counts as newer and opens the dialog even with the flag false.
        AppUpdateHelper.checkAppVersion(activity, version(current + 1), false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the click's posted work runs before the next started
        // activity is read; its data must be the download URL.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://127.0.0.1:8080/app.apk"), download.getData());
    }
}
