/*
 * Drives TipDialog, PullToRefreshUtil and ACacheUtil inside a Robolectric activity. It clicks the
 * dialog's sure button, scrolls a paged list to its end by running select-and-layout passes by
 * hand, and makes a put, read and remove round trip through the cache. Each check reads back what
 * a listener or the cache recorded rather than inspecting the views.
 */
package com.draratra.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.prefresh.PullToRefreshListView;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The frame views' rules that the list, delete and default-choice jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity. pagedList
     * replaces that activity's content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tipDialogSureClosesAndHandsOnItsTag() {
        final List<Object> tags = new ArrayList<>();
        TipDialog dialog = new TipDialog(activity, v -> tags.add(v.getTag()));
        dialog.setTag(7);
        dialog.show();
        // The listener receives the clicked view, whose tag is the 7 set above, and the click also
        // closes the dialog.
        dialog.findViewById(R.id.frame_tip_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(7), tags);
    }

    /** Scrolls a PullToRefreshUtil list of the given rows to its end; counts the loads asked for. */
    private String pagedList(int rows) {
        final StringBuilder calls = new StringBuilder();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        view.setId(View.generateViewId());
        activity.setContentView(view);
        PullToRefreshUtil util = new PullToRefreshUtil(activity, null, view.getId(),
                new PullToRefreshUtil.OnPullToRefreshListViewListener() {
                    public void pullToRefresh(String searchKey) {
                        calls.append("refresh[").append(searchKey).append("] ");
                    }

                    public void loadMore() {
                        calls.append("more ");
                    }

                    public void loadData() {
                        calls.append("again ");
                    }
                });
        // With pages of 15, 30 rows fill two pages exactly, while 29 rows end on a short page.
        util.setPageSize(15);
        util.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(rows, "row")));
        util.setRefreshing(false);
        // Repeating the select-and-layout pass puts the last row in view more than once, so a
        // second request for more would show up in calls.
        for (int i = 0; i < 3; i++) {
            util.getListView().setSelection(rows);
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        // after a page the footer offers to load again
        util.getFootView().performClick();
        return calls.toString().trim();
    }

    @Test
    public void aListAsksForTheNextPageOnceAndOnlyAfterAFullPage() {
        assertEquals("refresh[] more again", pagedList(30));
        // a short page was the last one: nothing more is asked for, and the footer stays idle
        assertEquals("refresh[]", pagedList(29));
    }

    @Test
    public void cachedChoicesOutliveTheScreenUntilRemoved() {
        ACacheUtil.get(activity).put("7unit", new ArrayList<>(Collections.singletonList("box")));
        ACacheUtil.get(activity).put("paymentmethod", "微信");
        // Written through the activity but read through the application context; the assertion
        // relies on both reaching the same cache.
        assertEquals(Collections.singletonList("box"), ACacheUtil.get(activity.getApplicationContext()).getAsObject("7unit"));
        assertEquals("微信", ACacheUtil.get(activity).getAsString("paymentmethod"));
        // A key that holds a list gives null when it is read as a string.
        assertNull(ACacheUtil.get(activity).getAsString("7unit"));
        // remove reports true for a key that was there, and the value is gone afterwards.
        assertTrue(ACacheUtil.get(activity).remove("paymentmethod"));
        assertNull(ACacheUtil.get(activity).getAsString("paymentmethod"));
    }
}
