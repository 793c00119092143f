/*
 * A confirm-or-cancel dialog with a title and one text field, built and bound entirely in the
 * constructor, so setTitle can be called on it at once. The left button only dismisses it, while
 * the right button hands the field's raw text to the registered listener and then closes it.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.ey.app.R;

public class SetNumberDialog extends Dialog implements View.OnClickListener {
    private ISetNumberListener iSetNumberListener;
    private TextView tv_title;
    private EditText edt_price;

    /**
     * Stores the confirm callback. If none is set, the right button does nothing and the dialog
     * stays open.
     */
    public void setISetModifyPriceListener(ISetNumberListener iSetNumberListener) {
        this.iSetNumberListener = iSetNumberListener;
    }

    public interface ISetNumberListener {
        /**
         * 点击确定回调
         */
        void onNumber(String number);
    }

    private Context mContext;

    public SetNumberDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_set_number, null);
        this.setContentView(view);
        init(view);
    }

    /**
     * The views are found in the freshly inflated layout. The title view must be bound here before
     * setTitle can write to it.
     */
    private void init(View view) {
        tv_title =  view.findViewById(R.id.tv_title);
        edt_price =  view.findViewById(R.id.edt_price);
        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right).setOnClickListener(this);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                dismiss();
                break;
            case R.id.btn_right:
                // The text is passed on as typed, with no trimming or check, so an empty field
                // arrives as an empty string. Dismissal is inside the null check, so the dialog
                // closes only when a listener received the value.
                String price = edt_price.getText().toString();
                if (iSetNumberListener != null) {
                    iSetNumberListener.onNumber(price);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
