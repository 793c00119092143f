package com.draratra.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The frame views' rules that the list, delete and default-choice jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FrameViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tipDialogSureClosesAndHandsOnItsTag() {
        final List<Object> tags = new ArrayList<>();
        TipDialog dialog = new TipDialog(activity, v -> tags.add(v.getTag()));
        dialog.setTag(7);
        dialog.show();
        dialog.findViewById(R.id.frame_tip_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(7), tags);
    }

    private int[] pagedList(int rows, int pageSize) {
        final int[] calls = new int[2];
        PullToRefreshListView list = new PullToRefreshListView(activity);
        list.mMyflag = true;
        list.setPageSize(pageSize);
        list.setOnRefreshListener(refreshView -> calls[0]++);
        list.setOnMiddleVisibleListener(() -> calls[1]++);
        activity.setContentView(list);
        ListView listView = list.getRefreshableView();
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(rows, "row")));
        for (int i = 0; i < 3; i++) {
            listView.setSelection(rows - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        list.setRefreshing(false);
        return calls;
    }

    @Test
    public void aListAsksForTheNextPageOnceAndOnlyAfterAFullPage() {
        int[] full = pagedList(30, 15);
        assertEquals(1, full[0]);
        assertEquals(1, full[1]);
        // a short page was the last one: nothing more is asked for
        assertEquals(0, pagedList(29, 15)[1]);
    }

    @Test
    public void cachedChoicesOutliveTheScreenUntilRemoved() {
        ACacheUtil.get(activity).put("7unit", new ArrayList<>(Collections.singletonList("box")));
        ACacheUtil.get(activity).put("paymentmethod", "微信");
        assertEquals(Collections.singletonList("box"), ACacheUtil.get(activity.getApplicationContext()).getAsObject("7unit"));
        assertEquals("微信", ACacheUtil.get(activity).getAsString("paymentmethod"));
        assertNull(ACacheUtil.get(activity).getAsString("7unit"));
        assertTrue(ACacheUtil.get(activity).remove("paymentmethod"));
        assertNull(ACacheUtil.get(activity).getAsString("paymentmethod"));
    }
}
