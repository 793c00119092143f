package android.support.v7.app;

/**
 * Stand-in for the old support library's ActionBar, for the served uCrop 2.2.0 (see
 * {@link AppCompatActivity}): the platform's action bar, with what uCrop calls.
 */
public class ActionBar {

    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.mActionBar = actionBar;
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mActionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
