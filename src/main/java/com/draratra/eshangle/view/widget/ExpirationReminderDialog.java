/*
 * Reminder dialog whose message comes from a fixed table, chosen by the remind type string passed
 * to the constructor. Taps outside do not cancel it. The close icon is the only control wired up.
 * Tapping it hands the same remind type back through ICloseDialogListener, and any dismissal is
 * left to that listener.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.ey.app.R;

public class ExpirationReminderDialog extends Dialog implements View.OnClickListener {
    private String mRemindType;

    private ICloseDialogListener mListener;

    public void setICloseDialogListener(ICloseDialogListener listener) {
        this.mListener = listener;
    }

    public interface ICloseDialogListener {
        /**
         * Receives the remind type the dialog was built with, which may be null or empty.
         */
        void close(String remindType);
    }


    public ExpirationReminderDialog(@NonNull Context context, String remindType) {
        super(context, R.style.Alert_Dialog_Style);
        this.mRemindType = remindType;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        View v = View.inflate(context, R.layout.dialog_expiration_reminder, null);
        setContentView(v);
        init(v);
    }

    private void init(View v) {
        TextView tvContent = v.findViewById(R.id.tv_content);
        ImageView imgClose = v.findViewById(R.id.img_close);
        // The close icon is wired before the type check, so it works even when the type leaves the
        // text unchanged.
        imgClose.setOnClickListener(this);

        // A null or empty type keeps the text defined in the layout.
        if (TextUtils.isEmpty(mRemindType)) {
            return;
        }

        // Types other than "0", "2", "4" and "5" reach the default branch and also keep the layout
        // text.
        switch (mRemindType) {
            case "0":
                tvContent.setText("请登录PC端激活账户，\n保证系统正常运行！");
                break;
            case "2":
                tvContent.setText("请登录PC端及时开户，\n保证系统正常运行！");
                break;
            case "4":
                tvContent.setText("试用期已过，尚未开户！\n登录PC端开户后继续使用系统！");
                break;
            case "5":
                tvContent.setText("帐号余额不足！\n请登录PC端充值后继续使用系统！");
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // With no listener set, the tap has no effect, since the dialog does not dismiss
                // itself here.
                if (mListener != null) {
                    mListener.close(mRemindType);
                }
            default:
                break;
        }
    }
}
