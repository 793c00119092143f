/*
 * Both constructors pass 4 to RoundImageView's protected constructor, which turns that dp radius
 * into pixels.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A RoundImageView with 4dp corners. */
public class RoundImageView3 extends RoundImageView {

    public RoundImageView3(Context context) {
        this(context, null);
    }

    public RoundImageView3(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }
}
