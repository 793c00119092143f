/*
 * Payment password dialog that shows a member's name and an amount and checks the entered password
 * with the server. When the SeparatedEditText reports a completed entry, request001033 sends the
 * member id and password as request 001033. A matchingMark of "1" calls
 * IInputPasswordListener.onInputSuccess. Any other value shows a toast and clears the input for
 * another try. The close icon only dismisses the dialog.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.MemberListItem;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.SeparatedEditText;

import java.util.WeakHashMap;

public class InputPasswordDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * If null, the dialog still shows, but no completion listener is installed, so finishing the
     * input sends nothing.
     */
    private MemberListItem.RowsBean mMember;

    private SeparatedEditText edit_hollow;

    private IInputPasswordListener iInputPasswordListener;

    private String mMoney;

    public void setOnIInputPasswordListener(IInputPasswordListener iInputPasswordListener) {
        this.iInputPasswordListener = iInputPasswordListener;
    }

    public InputPasswordDialog(Context context, MemberListItem.RowsBean member, String money) {
        super(context, R.style.Alert_Dialog_Style);
        this.mContext = context;
        this.mMember = member;
        this.mMoney = money;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);

        View v = View.inflate(context, R.layout.dialog_input_password, null);
        setContentView(v);
        initWidget(v);
    }

    private void initWidget(View v) {
        TextView tv_member_name = v.findViewById(R.id.tv_member_name);
        TextView tv_money = v.findViewById(R.id.tv_money);
        edit_hollow = v.findViewById(R.id.edit_hollow);
        ImageView imgClose = v.findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);

        // Digits are masked and no cursor is drawn.
        edit_hollow.setPassword(true);
        edit_hollow.setShowCursor(false);//设置光标不显示

        if (mMember == null) {
            return;
        }

        tv_member_name.setText(mMember.getMemberName());
        // The amount is shown exactly as passed, after a yen sign prefix, with no formatting.
        tv_money.setText("￥ " + mMoney);

        edit_hollow.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textCompleted(CharSequence text) {
                // Runs when the field reports a completed entry; the member's pkId is sent as
                // memberId.
                request001033(mMember.getPkId(), text.toString());
            }

            @Override
            public void textChanged(CharSequence text) {

            }
        });
    }

    /**
     * 001033：使用者交易密码检测接口
     */
    private void request001033(String userId, String password) {
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("memberId", userId);
        weakHashMap.put("password", password);

        WeakHashMap<String, Object> params = RequestParamsManager.addParams("InputPasswordDialog", "001033", weakHashMap);
        RequestManager.reqAPI(mContext, params, "001033", "InputPasswordDialog", true,new NetStatusListener() {
            @Override
            public void onSuccess(String tag, String respDesc) throws Exception {
                String matchingMark = ParseResponse.getRespString(respDesc, "matchingMark");

                // Only the string "1" counts as a match; on any other value the dialog stays open
                // and the field is emptied.
                if (matchingMark.equals("1")) {
                    if (iInputPasswordListener != null) {
                        // The dialog is not dismissed here; the listener decides what follows a
                        // successful check.
                        iInputPasswordListener.onInputSuccess();
                    }
                } else {
                    ToastUtil.showToast("支付密码不正确");
                    edit_hollow.clearText();
                }
            }

            @Override
            public void onError(String tag, String errDesc) throws Exception {
                // Server error text is shown as a toast and the entered digits stay in place.
                // onFailure is empty, so a failed request leaves the dialog unchanged with no
                // message.
                ToastUtil.showToast(errDesc);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon uses this listener, so any click here dismisses without calling
        // IInputPasswordListener.
        dismiss();
    }

    public interface IInputPasswordListener {
        void onInputSuccess();
    }
}
