/*
 * Feeds TCSwipeAnimationController synthetic down and up touch events and records the status it
 * reports through IShowWipeTipsListener. One controller runs a fixed series of swipes, so each
 * swipe starts from the shown or cleared state the last one left, and only real changes of state
 * may report.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The anchor screen's clear-screen gesture: right clears, left restores, anything else is ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TCSwipeAnimationControllerTest {

    /**
     * Statuses reported by onWipeTips, in order.
     */
    private final List<Integer> tips = new ArrayList<>();

    /**
     * A down at (200, 400) then an up 10 ms later shifted by dx and dy, with no move events
     * between, so the controller can only judge the swipe by those two points.
     */
    private void swipe(TCSwipeAnimationController controller, float dx, float dy) {
        controller.processEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 400, 0));
        controller.processEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200 + dx, 400 + dy, 0));
    }

    @Test
    public void horizontalSwipesClearAndRestoreTheControlLayer() {
        TCSwipeAnimationController controller = new TCSwipeAnimationController(RuntimeEnvironment.getApplication());
        // A plain view stands in for the control layer; the second argument is left null.
        controller.setAnimationView(new View(RuntimeEnvironment.getApplication()), null);
        controller.setIShowWipeTipsListener(new TCSwipeAnimationController.IShowWipeTipsListener() {
            @Override
            public void onWipeTips(int status) {
                tips.add(status);
            }

            @Override
            public void onGoneView() {
            }
        });
        swipe(controller, -300, 0);     // already shown: nothing to restore
        swipe(controller, 300, 0);      // clears
        swipe(controller, 300, 0);      // already cleared
        swipe(controller, 40, 300);     // mostly vertical
        swipe(controller, 5, 0);        // too short
        swipe(controller, -300, 0);     // restores
        // Only the clearing swipe (status 0) and the restoring swipe (status 1) report; every
        // other swipe leaves the list unchanged.
        assertEquals(List.of(0, 1), tips);
    }
}
