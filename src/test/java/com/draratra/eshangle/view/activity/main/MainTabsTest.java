/*
 * Sets User's static fields to log a user in, builds MainActivity under Robolectric and reads back
 * the fragment classes held by its tab adapter. Each test then compares that tab list for one user
 * type and set of permission strings. The tabs helper also checks that the Manage tab button's
 * visibility matches the pages. logOut resets the user's fields after every test.
 */
package com.draratra.eshangle.view.activity.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.fragment.FirstPageFragment;
import com.draratra.eshangle.view.fragment.MineFragment;
import com.draratra.eshangle.view.activity.report.ReportFormsFragment;
import com.draratra.eshangle.view.fragment.ManageFragment;
import com.draratra.eshangle.view.fragment.analysis.AnalysisFragment;
import com.draratra.ey.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** After login the main screen's tabs follow the user's permissions and type. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @After
    public void logOut() {
        // These fields are static, so they would carry into the next test unless cleared here;
        // isLogin stays set, and each test here sets it again through tabs.
        User.authorizes = null;
        User.userType = null;
    }

    private List<Class<?>> tabs(String userType, String... authorizes) {
        User.isLogin = true;
        User.userType = userType;
        User.authorizes = authorizes;
        // setup() takes the activity through create, start and resume, so the adapter is filled
        // from the fields set above before it is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyTabPageAdapter adapter = (MyTabPageAdapter) ((ViewPager) main.findViewById(R.id.pViewPager)).getAdapter();
        List<Class<?>> types = new ArrayList<>();
        for (Fragment fragment : adapter.getFragments()) {
            types.add(fragment.getClass());
        }
        // The Manage button is VISIBLE when a ManageFragment is among the pages and GONE
        // otherwise. For example, the store user of type "4" gets no ManageFragment, so the button
        // must be GONE.
        assertEquals(types.contains(ManageFragment.class) ? View.VISIBLE : View.GONE,
                main.findViewById(R.id.taiManage).getVisibility());
        return types;
    }

    @Test
    public void storeUserGetsReportFormsAndOnlyGrantedTabs() {
        assertEquals(List.of(FirstPageFragment.class, ReportFormsFragment.class, MineFragment.class),
                tabs("4", "app:permission:index", "app:permission:analysis"));
    }

    @Test
    public void brandUserGetsAnalysis() {
        assertEquals(List.of(ManageFragment.class, AnalysisFragment.class, MineFragment.class),
                tabs("1", "app:permission:management", "app:permission:analysis"));
    }

    @Test
    public void noPermissionLeavesOnlyMine() {
        assertEquals(List.of(MineFragment.class), tabs("1"));
    }
}
