package com.draratra.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.draratra.ey.app.R;

/**
 * A spinner with a message, shown while something runs; the back key does not close it.
 */
public class LoadingDialog extends Dialog {

    private final TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.FrameDialog);
        setContentView(R.layout.frame_dialog_loading);
        setCancelable(false);
        tvMessage = findViewById(R.id.frame_loading_message);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }
}
