/*
 * A dialog that edits a quantity with a NumberItem1 starting at the given number with minimum 0,
 * and passes the chosen number to ISetModifyNumberListener when confirmed. When isSetInventory is
 * true, the maximum depends on User.mIsAddMore.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.NumberItem1;
import com.draratra.ey.app.R;

public class ModifyNumberDialog extends Dialog implements View.OnClickListener {
    private int number;
    /**
     * Stock count as text; parsed only in the capped branch of init.
     */
    private String inventory;
    private NumberItem1 numberItem;
    private ISetModifyNumberListener iSetModifyNumberListener;
    private boolean isSetInventory;

    public void setISetModifyNumberListener(ISetModifyNumberListener iSetModifyNumberListener) {
        this.iSetModifyNumberListener = iSetModifyNumberListener;
    }

    public ModifyNumberDialog(@NonNull Context context,  int number, String inventory, boolean isSetInventory) {
        super(context, R.style.Alert_Dialog_Style);
        this.number = number;
        this.inventory = inventory;
        this.isSetInventory = isSetInventory;
        init(context);
    }

    private void init(Context context) {
        this.setCanceledOnTouchOutside(false);
        View contentView = View.inflate(context, R.layout.dialog_modify_number, null);
        this.setContentView(contentView);
        init(contentView);
    }

    private void init(View view) {
        view.findViewById(R.id.btn_neg).setOnClickListener(this);
        view.findViewById(R.id.btn_pos).setOnClickListener(this);
        numberItem = view.findViewById(R.id.numberItem);
        numberItem.setNumber(number);
        numberItem.setMinNumber(0);
        // If User.mIsAddMore is "0", the cap is the parsed inventory with negatives clamped to 0
        // ("12" gives 12, "-3" gives 0) and an over-limit tip is set, so inventory must be an
        // integer string or parseInt throws; otherwise the cap is Integer.MAX_VALUE.
        if (isSetInventory) {
            if("0".equals(User.mIsAddMore)) {
                numberItem.setOversizeTip("不能超过库存数");
                numberItem.setMaxNumber(Integer.parseInt(inventory) >= 0 ? Integer.parseInt(inventory) : 0);
            }else{
                numberItem.setMaxNumber(Integer.MAX_VALUE);
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_neg:
                dismiss();
                break;
            case R.id.btn_pos:
                // Without a listener the positive button neither reports nor dismisses.
                if (iSetModifyNumberListener != null) {
                    int number = numberItem.getNumber();
                    iSetModifyNumberListener.onNumber(number);
                    dismiss();
                }
                break;
        }
    }

    public interface ISetModifyNumberListener {
        void onNumber(int number);
    }
}
