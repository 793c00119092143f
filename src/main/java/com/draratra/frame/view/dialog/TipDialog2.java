package com.draratra.frame.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * A TipDialog whose cancel button has its own action from the start.
 */
public class TipDialog2 extends TipDialog {

    public TipDialog2(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        super(context, sureListener);
        setCancelOnClickListener(cancelListener);
    }
}
