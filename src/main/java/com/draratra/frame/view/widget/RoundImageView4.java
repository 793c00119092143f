/*
 * Both constructors pass 6 to RoundImageView's protected constructor, which turns that dp radius
 * into pixels.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A RoundImageView with 6dp corners. */
public class RoundImageView4 extends RoundImageView {

    public RoundImageView4(Context context) {
        this(context, null);
    }

    public RoundImageView4(Context context, AttributeSet attrs) {
        super(context, attrs, 6);
    }
}
