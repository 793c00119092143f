/*
 * Dialog for choosing whether a live room is private and setting its passcode. A switch mirrors
 * mPrivacyStatus, where 0 means off and 1 means on, and it greys out the passcode field when off.
 * The right button checks the passcode only when the switch is on, then hands the text and the
 * status to the registered IOnClickListener. The dialog never dismisses itself, so the listener
 * has to.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kyleduo.switchbutton.SwitchButton;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

public class PrivateLiveDialog extends Dialog implements View.OnClickListener {

    private IOnClickListener iOnClickListener;

    private Context mContext;
    private int mPrivacyStatus;
    private EditText edi_password;
    private String mPrivacyCode;

    public void setIOnClickListener(IOnClickListener iOnClickListener) {
        this.iOnClickListener = iOnClickListener;
    }

    public PrivateLiveDialog(@NonNull Context context, int privacyStatus,
                             String privacyCode) {
        super(context, R.style.Alert_Dialog_Style);
        this.mContext = context;
        this.mPrivacyCode = privacyCode;
        this.mPrivacyStatus = privacyStatus;
        // init runs after the fields are set because it reads the status and the code to fill the
        // views.
        init();
    }

    private void init() {
        final View view = View.inflate(mContext, R.layout.dialog_private_live, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        TextView btnLeft = view.findViewById(R.id.btn_left);
        TextView btnRight = view.findViewById(R.id.btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        edi_password = view.findViewById(R.id.edi_password);
        edi_password.setText(mPrivacyCode);
        SwitchButton switchButton = view.findViewById(R.id.switch_lock);
        // Any non-zero status turns the switch on.
        if (mPrivacyStatus == 0) {
            switchButton.setChecked(false);
        } else {
            switchButton.setChecked(true);
        }
        // This call is needed because the switch is set before its listener is attached, so the
        // listener never fires for the initial state.
        setEditTextStatus(mPrivacyStatus);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPrivacyStatus = 1;
                } else {
                    mPrivacyStatus = 0;
                    // Turning the switch off clears the stored code but leaves the text in the
                    // field unchanged.
                    mPrivacyCode = "";
                }
                setEditTextStatus(mPrivacyStatus);
            }
        });
    }

    /**
     * The parameter shadows the field. A value of 0 makes the field untouchable and light grey,
     * and any other value makes it editable and black.
     */
    private void setEditTextStatus(int mPrivacyStatus) {
        if (mPrivacyStatus == 0) {
            edi_password.setFocusableInTouchMode(false);
            edi_password.setTextColor(Color.parseColor("#ffcccccc"));
        } else {
            edi_password.setFocusableInTouchMode(true);
            edi_password.setTextColor(Color.parseColor("#ff000000"));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (iOnClickListener != null) {
                    iOnClickListener.onClickLeft();
                }
                break;


            case R.id.btn_right:
                // The text is read as it appears in the field, even when the status is 0.
                String password = edi_password.getText().toString();
                // With the lock on, an empty passcode and one of 1 to 5 characters, such as 12345,
                // get different toasts and return before the listener is called.
                if (mPrivacyStatus == 1 && TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("已开启口令，请输入口令");
                    return;
                }
                if (mPrivacyStatus == 1 && password.length() < 6) {
                    ToastUtil.showToast("请输入至少6位口令");
                    return;
                }
                if (iOnClickListener != null) {
                    iOnClickListener.onClickRight(password, mPrivacyStatus);
                }
                break;
        }

    }


    /**
     * onClickRight receives the field text and a status of 0 or 1.
     */
    public interface IOnClickListener {
        void onClickLeft();

        void onClickRight(String password, int privacyStatus);
    }


}
