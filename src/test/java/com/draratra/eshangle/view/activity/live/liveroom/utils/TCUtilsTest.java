/*
 * Checks TCUtils' seconds-to-clock formatting and its mapping from a filter index to a bitmap, at
 * the edges of both.
 */
package com.draratra.eshangle.view.activity.live.liveroom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live duration sent when a live ends, and the filter picked in the filter panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TCUtilsTest {

    @Test
    public void liveTimeIsHoursMinutesSeconds() {
        // Zero seconds formats as three zero-padded two-digit fields.
        assertEquals("00:00:00", TCUtils.formattedTime(0));
        // 3725 s is 1 h (3600) + 2 min (120) + 5 s, giving 01:02:05.
        assertEquals("01:02:05", TCUtils.formattedTime(3725));
        // 360059 s is 100 h (360000) + 59 s; the hour field widens to three digits rather than
        // wrapping.
        assertEquals("100:00:59", TCUtils.formattedTime(360059));
    }

    @Test
    public void filterZeroAndUnknownIndexesMeanNoFilter() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Index 0 and index 17 both yield null, while 16 yields a bitmap; 16 is the highest index
        // checked that has a filter.
        assertNull(TCUtils.getFilterBitmap(resources, 0));
        assertNull(TCUtils.getFilterBitmap(resources, 17));
        assertNotNull(TCUtils.getFilterBitmap(resources, 16));
    }
}
