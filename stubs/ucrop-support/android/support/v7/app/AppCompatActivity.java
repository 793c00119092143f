package android.support.v7.app;

import android.support.v7.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the old support library's AppCompatActivity, for the served uCrop 2.2.0, whose
 * crop screen (UCropActivity) is built on it; the support library itself can't stand beside
 * androidx. Only what uCrop calls: the toolbar becomes the window's action bar (the platform's;
 * the activity's theme has none of its own).
 */
public class AppCompatActivity extends FragmentActivity {

    private ActionBar mSupportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mSupportActionBar = getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return mSupportActionBar;
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
