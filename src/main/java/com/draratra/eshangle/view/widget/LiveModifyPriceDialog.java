/*
 * A dialog that reads a live-sale price, validates it and passes the typed string to
 * ISetModifyPriceListener. The positive button rejects, in this order, an empty entry, the literal
 * "0.", a price below a usable cost price and any value not above zero; the negative button only
 * dismisses.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

public class LiveModifyPriceDialog extends Dialog implements View.OnClickListener {
    private EditText edt_price;
    private ISetModifyPriceListener iSetModifyPriceListener;

    public void setISetModifyPriceListener(ISetModifyPriceListener iSetModifyPriceListener) {
        this.iSetModifyPriceListener = iSetModifyPriceListener;
    }

    /**
     * Cost price as text; it sets a minimum only when non-empty and free of '-'.
     */
    private String costPrice;
    public LiveModifyPriceDialog(@NonNull Context context, String costPrice) {
        super(context, R.style.Alert_Dialog_Style);
        this.costPrice = costPrice;
        init(context);
    }

    private void init(Context context) {
        this.setCanceledOnTouchOutside(false);
        View contentView = View.inflate(context, R.layout.dialog_modify_price, null);
        this.setContentView(contentView);
        init(contentView);
    }

    private void init(View view) {
        view.findViewById(R.id.btn_neg).setOnClickListener(this);
        view.findViewById(R.id.btn_pos).setOnClickListener(this);
        edt_price = view.findViewById(R.id.edt_price);

        // setFilters replaces any filters the EditText already had, so CashierInputFilter is the
        // only one applied.
        CashierInputFilter cashierInputFilter = new CashierInputFilter();
        edt_price.setFilters(new InputFilter[]{cashierInputFilter});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_neg:
                dismiss();
                break;
            case R.id.btn_pos:
                String price = edt_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.showToast("请输入价格");
                    return;
                }

                if ("0.".equals(price)) {
                    ToastUtil.showToast("请输入正确的价格");
                    return;
                }

                double doublePrice = Double.valueOf(price);
                // Example: costPrice "5.50" with input "5" shows the cost toast; a range such as
                // "3-8" contains '-' and skips the comparison, as does a null or empty cost.
                if (!TextUtils.isEmpty(costPrice) && !costPrice.contains("-")) {
                    if (doublePrice < Double.valueOf(costPrice)) {
                        ToastUtil.showToast("价格不能低于成本价");
                        return;
                    }
                }

                // Runs after the cost check, so with no usable cost an input of "0" or "0.00" is
                // rejected here.
                if (doublePrice <= 0) {
                    ToastUtil.showToast("直播价应大于0");
                    return;
                }

                // With no listener set the dialog stays open after a valid price; the raw string,
                // not the parsed double, is passed on.
                if (iSetModifyPriceListener != null) {
                    iSetModifyPriceListener.onPrice(price);
                    dismiss();
                }
                break;
        }
    }

    public interface ISetModifyPriceListener {
        void onPrice(String price);
    }
}
