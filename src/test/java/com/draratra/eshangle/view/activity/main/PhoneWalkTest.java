/*
 * Drives the app from WelcomeActivity through the guide, the login and the main tabs to
 * SettingActivity, calling the JobTest helpers start, open, find, type, pass, settle and enterMain
 * between the touches. Every tap goes through touch, which asserts that the view is shown, has a
 * size and lies wholly inside its window. It then sends a down and an up at the view's centre
 * through the root view. assertTabOpens ties each tab button to the fragment the ViewPager shows
 * afterwards. typeByTouch gives a field focus by touch before typing into it.
 */
package com.draratra.eshangle.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.JobTest;
import com.draratra.eshangle.view.activity.mine.SettingActivity;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.fragment.LiveRoomListFragment;
import com.draratra.eshangle.view.fragment.ManageFragment;
import com.draratra.eshangle.view.fragment.MineFragment;
import com.draratra.eshangle.view.fragment.analysis.AnalysisFragment;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the agreement, the guide, the
 * login, each tab of the main screen and a menu row of the Me tab. Each control is touched at its
 * centre as a finger does, so one that is 0 px, off the screen or under another view fails.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest extends JobTest {

    @Test
    public void fromTheStartToEachTabByTouch() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        touch(find(welcome, "同意"));
        pass(Duration.ofSeconds(3));
        GuideActivity guide = open(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // Jumps without animation to the last guide page, whose tap is expected to lead on to the
        // login screen.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        settle();
        // A ViewPager keeps neighbouring pages as children too. The page on screen is the child
        // whose left edge equals the pager's scroll, so only that child is touched.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                touch(pages.getChildAt(i));
            }
        }

        NewLoginActivity login = open(NewLoginActivity.class);
        typeByTouch(login.findViewById(R.id.ediAccount), "brand01");
        typeByTouch(login.findViewById(R.id.ediPassword), "123456");
        touch(login.findViewById(R.id.btnLogin));
        MainActivity main = enterMain(login);

        ViewPager tabs = main.findViewById(R.id.pViewPager);
        assertTabOpens(main, tabs, R.id.taiManage, ManageFragment.class);
        assertTabOpens(main, tabs, R.id.taiAnalysis, AnalysisFragment.class);
        assertTabOpens(main, tabs, R.id.taiLiveRoom, LiveRoomListFragment.class);
        assertTabOpens(main, tabs, R.id.taiMine, MineFragment.class);
        touch(main.findViewById(R.id.ediSetting));
        open(SettingActivity.class);
    }

    private void assertTabOpens(MainActivity main, ViewPager tabs, int tab, Class<? extends Fragment> page) {
        touch(main.findViewById(tab));
        // The shown page is read from the adapter at the pager's current item, so a touch that
        // misses the tab leaves the previous page showing and fails the comparison.
        Fragment shown = ((MyTabPageAdapter) tabs.getAdapter()).getFragments().get(tabs.getCurrentItem());
        assertEquals(page, shown.getClass());
    }

    private void typeByTouch(EditItem field, String text) {
        EditText edit = field.getCtValue();
        touch(edit);
        // Focus is checked before typing, so the test proves the touch itself reached the field
        // and did not rely on type alone.
        assertTrue("the touch did not reach the field", edit.hasFocus());
        type(field, text);
    }

    /** Touches the centre of the view as a finger does, after checking that it has a size and lies on its window. */
    private void touch(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = view.getClass().getSimpleName() + " " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // Positions are in window pixels, so a view is rejected as soon as any edge lies outside
        // the root view's width or height.
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share the down time and the up comes 50 ms later, well short of a long
        // press. They are dispatched to the root so that normal hit-testing picks the receiver,
        // which is why a covered view does not get the tap.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
