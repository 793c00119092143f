/*
 * A centered dialog where the live host types a new price and confirms it. The input goes through
 * CashierInputFilter and a 6-character length limit; the title and message are set by the caller
 * through setTitle and setContent after construction. Confirm checks the text and hands it
 * unchanged, as a string, to ISetModifyPriceListener.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.eshangle.view.widget.CashierInputFilter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 直播 修改价格 Dialog
 */

public class NewLiveModifyPriceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tv_title;
    private TextView tv_content;
    private EditText edt_price;

    private ISetModifyPriceListener iSetModifyPriceListener;

    public void setISetModifyPriceListener(ISetModifyPriceListener iSetModifyPriceListener) {
        this.iSetModifyPriceListener = iSetModifyPriceListener;
    }

    public NewLiveModifyPriceDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_live_modify_price, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        edt_price = view.findViewById(R.id.edt_price);

        CashierInputFilter filter = new CashierInputFilter();
        // Both filters run on every edit, so at most 6 characters can be entered, decimal point
        // included.
        edt_price.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});

        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right).setOnClickListener(this);
    }

    public void setTitle(String title) {
        this.tv_title.setText(title);
    }

    public void setContent(String content) {
        this.tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                dismiss();
                break;

            case R.id.btn_right:
                String edtPrice = edt_price.getText().toString();
                // Rejects only empty input and the exact text "0."; any other text, such as "0",
                // is passed on.
                if (TextUtils.isEmpty(edtPrice)) {
                    ToastUtil.showToast("请输入价格");
                    return;
                }

                if ("0.".equals(edtPrice)) {
                    ToastUtil.showToast("请输入正确的价格");
                    return;
                }

                // Without a listener the dialog stays open and the entered price is not used.
                if (iSetModifyPriceListener != null) {
                    iSetModifyPriceListener.onPrice(edtPrice);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets the raw text from the field, so the caller must parse or check it as a number.
     */
    public interface ISetModifyPriceListener {
        void onPrice(String price);
    }
}
