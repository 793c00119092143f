/*
 * Grants a set of runtime permissions to the application, starts WelcomeActivity and checks the
 * agreement dialog, the move to the guide on first run, and that a second start goes to the login
 * screen without a new dialog. openNext advances the main looper past the welcome screen's delay,
 * takes the intent that screen started and builds the named activity with that intent. findText
 * searches a dialog's view tree for a TextView with an exact text, both to check the dialog and to
 * find the button to click.
 */
package com.draratra.eshangle.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start, from the launcher through the agreement and the permissions to the guide, then the login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {

    @Test
    public void agreementThenGuideOnFirstRunThenLoginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // getLatestDialog gives the last dialog shown in this test, here the one raised while the
        // welcome screen was set up.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertNotNull(findText(agreement.getWindow().getDecorView(), "协议与政策"));

        findText(agreement.getWindow().getDecorView(), "同意").performClick();
        assertEquals(GuideActivity.class, openNext(welcome).getClass());

        // the agreement is remembered and the guide shown once: the next start goes to the login screen
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The latest dialog is still the same instance, so the second start raised no dialog at
        // all.
        assertTrue(ShadowDialog.getLatestDialog() == agreement);
        Activity login = openNext(again);
        assertEquals(NewLoginActivity.class, login.getClass());
    }

    /** Lets the welcome screen's delay pass and opens the screen it starts, with its layout. */
    private Activity openNext(Activity from) {
        // Three seconds of main-looper time are let pass so the delayed start of the next screen
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(type, next).setup().get();
            // A content frame with children shows that setContentView ran, so the opened screen
            // has its layout.
            assertTrue(((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares characters, so styled text matches as well. The search is depth
        // first, the first match wins, and null means no view has the text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
