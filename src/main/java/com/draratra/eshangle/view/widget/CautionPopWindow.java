package com.draratra.eshangle.view.widget;

import android.app.Activity;

import com.draratra.ey.app.R;

/**
 * The hint under the settings' caution icon that explains the barcode recognition switch.
 */
public class CautionPopWindow extends PresentPopWindow {

    public CautionPopWindow(Activity activity) {
        super(activity);
        setContent1(activity.getString(R.string.view_caution_barcode));
    }
}
