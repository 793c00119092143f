package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the old support library's Toolbar, for the served uCrop 2.2.0, whose crop screen
 * layout holds one (see {@link android.support.v7.app.AppCompatActivity}): the platform's Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
