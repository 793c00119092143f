package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView 4.x (not served): gets the positions chosen in the three
 * columns of an {@link com.bigkoo.pickerview.view.OptionsPickerView} (0 for a column not used)
 * and the view that confirmed them.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
