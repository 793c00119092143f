package com.draratra.eshangle.view.activity.member;

import android.content.Context;
import android.util.AttributeSet;

import com.draratra.eshangle.view.widget.ClearEditText;

/**
 * The search field of the member and unit lists: a ClearEditText.
 */
public class ClearEditText2 extends ClearEditText {

    public ClearEditText2(Context context) {
        super(context);
    }

    public ClearEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
