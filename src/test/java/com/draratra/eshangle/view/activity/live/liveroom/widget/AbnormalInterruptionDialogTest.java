/*
 * Shows an AbnormalInterruptionDialog on a started activity and clicks one of its two buttons,
 * once per button, recording which listener callback fires. The left button must call onEndLive
 * and the right one onContinueLive, and the dialog must be closed after either click.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.draratra.ey.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An interrupted live: the left button ends it, the right one continues it, and either closes the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbnormalInterruptionDialogTest {

    @Test
    public void leftEndsRightContinues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set on the host activity before any dialog is built on it.
        activity.setTheme(R.style.AppTheme);
        final List<String> actions = new ArrayList<>();
        // A new dialog is built for each button, so every click goes to a freshly shown dialog;
        // the loop order, left then right, fixes the expected order "end", "continue".
        for (int button : new int[]{R.id.btn_left, R.id.btn_right}) {
            AbnormalInterruptionDialog dialog = new AbnormalInterruptionDialog(activity);
            // Gives the two buttons their end and continue labels, as a live screen would.
            dialog.setButtonText("结束直播", "继续直播");
            dialog.setILiveActionListtener(new AbnormalInterruptionDialog.ILiveActionListtener() {
                @Override
                public void onEndLive() {
                    actions.add("end");
                }

                @Override
                public void onContinueLive() {
                    actions.add("continue");
                }
            });
            dialog.show();
            dialog.findViewById(button).performClick();
            // Checked inside the loop, so each button must close its own dialog.
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("end", "continue"), actions);
    }
}
