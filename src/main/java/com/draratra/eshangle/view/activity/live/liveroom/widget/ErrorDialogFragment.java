/*
 * Builds a non-cancellable error alert from the "errorCode" and "errorMsg" arguments. Its single
 * button dismisses the alert and finishes the host activity. Codes -5 and 10036 get a fixed title
 * and a text body. Every other code uses errorMsg as the title with no body.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.draratra.ey.app.R;

public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, and 0 falls to the else branch.
        int mErrorcode = getArguments().getInt("errorCode");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ConfirmDialogStyle)
                .setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the alert also ends the activity, so the screen does not survive
                        // this error.
                        getActivity().finish();
                    }
                });
        if (mErrorcode == -5) {
            TextView exlogic = new TextView(getActivity());
            exlogic.setMovementMethod(LinkMovementMethod.getInstance());
            exlogic.setText("License 校验失败,请重试");
            exlogic.setPadding(20, 50, 20, 0);
            alertDialogBuilder.setView(exlogic).setTitle("推流失败");
        } else if (mErrorcode == 10036) {
            TextView Exlogic = new TextView(getActivity());
            Exlogic.setMovementMethod(LinkMovementMethod.getInstance());
            Exlogic.setText("无法开始直播，请联系示例技术人员增加音视频聊天室。");
            Exlogic.setPadding(20, 50, 20, 0);
            alertDialogBuilder.setView(Exlogic).setTitle("创建直播间失败");
        } else {
            alertDialogBuilder.setTitle(getArguments().getString("errorMsg"));
        }
        Dialog dialog = alertDialogBuilder.create();
        // This overrides the builder's setCancelable(true) on the created Dialog. Back presses and
        // outside touches cannot close it, which leaves the button as the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
