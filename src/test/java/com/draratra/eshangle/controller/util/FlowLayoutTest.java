/*
 * Measures and lays out a FlowLayout of three 40×20 children at an exact 100px width and
 * unspecified height. It checks the row wrapping and spacing from the measured height and the
 * child positions.
 */
package com.draratra.eshangle.controller.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The spec chips of a goods: rows left to right, wrapping when the next chip does not fit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

    @Test
    public void chipsWrapToANewRowWithTheSpacing() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setHorizontalSpacing(10);
        flow.setVerticalSpacing(5);
        for (int i = 0; i < 3; i++) {
            View chip = new View(RuntimeEnvironment.getApplication());
            chip.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
            flow.addView(chip);
        }
        // Worked: chip 0 sits at left 0 and chip 1 at 40+10=50, ending at 90. Chip 2 would span
        // 100 to 140, past the width, so it wraps to left 0 and top 20+5=25. The height is
        // 20+5+20=45.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure, since child positions are set only during layout and read
        // back through getLeft and getTop.
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        assertEquals(45, flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(0).getLeft());
        assertEquals(50, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(25, flow.getChildAt(2).getTop());
    }
}
