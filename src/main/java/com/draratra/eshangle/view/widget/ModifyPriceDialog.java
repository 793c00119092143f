/*
 * Shows a modal price-entry dialog and passes an accepted price string to a listener. The
 * constructor stores the sale price used as an upper bound, inflates the layout, and wires both
 * buttons and the input filter. The positive button checks the text in a fixed order: empty, "0.",
 * above the sale price, then not positive. It stops at the first failure and shows a toast.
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

/**
 * Description: 修改价格
 */
public class ModifyPriceDialog extends Dialog implements View.OnClickListener {

    private EditText edt_price;
    private ISetModifyPriceListener iSetModifyPriceListener;
    //销售价
    private String salePrice;

    public void setISetModifyPriceListener(ISetModifyPriceListener iSetModifyPriceListener) {
        this.iSetModifyPriceListener = iSetModifyPriceListener;
    }

    public ModifyPriceDialog(@NonNull Context context, String salePrice) {
        super(context, R.style.Alert_Dialog_Style);
        this.salePrice = salePrice;
        init(context);
    }


    private void init(Context context) {
        // Touching outside does not close the dialog, so only the two buttons can close it.
        setCanceledOnTouchOutside(false);
        View root = View.inflate(context, R.layout.dialog_modify_price, null);
        setContentView(root);
        init(root);
    }

    private void init(View view) {
        view.findViewById(R.id.btn_neg).setOnClickListener(this);
        view.findViewById(R.id.btn_pos).setOnClickListener(this);
        // The filter array replaces any filters set in the layout, so CashierInputFilter is the
        // only filter on this field.
        edt_price = (EditText)view.findViewById(R.id.edt_price);
        CashierInputFilter mCashierInputFilter = new CashierInputFilter();
        edt_price.setFilters(new InputFilter[]{mCashierInputFilter});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_neg:
                this.dismiss();
                break;
            case R.id.btn_pos:
                String priceStr = edt_price.getText().toString();
                if (TextUtils.isEmpty(priceStr)) {
                    ToastUtil.showToast("请输入价格");
                    return;
                }
                // Only the exact text "0." is rejected here. Inputs such as "0" or "0.00" pass
                // this check and are caught later by the price <= 0 check.
                if("0.".equals(priceStr)){
                    ToastUtil.showToast("请输入正确的价格");
                    return;
                }

                double price = Double.valueOf(priceStr);
                // The ceiling applies only when salePrice is non-empty and contains no minus sign.
                // For example, salePrice "12.5" with input "13" stops here.
                if(!TextUtils.isEmpty(salePrice) && !salePrice.contains("-") && price > Double.valueOf(salePrice)){
                    ToastUtil.showToast("价格不能大于销售价");
                    return;
                }

                if (price <= 0) {
                    ToastUtil.showToast("销售价应大于0");
                    return;
                }

                // With no listener set, the dialog stays open even after the input passes every
                // check.
                if (iSetModifyPriceListener != null) {
                    iSetModifyPriceListener.onPrice(priceStr);
                    this.dismiss();
                }
                break;
        }
    }


    public interface ISetModifyPriceListener {
        void onPrice(String price);
    }
}
