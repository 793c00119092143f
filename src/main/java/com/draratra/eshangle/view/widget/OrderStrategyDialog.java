/*
 * Shows up to two pieces of order-strategy text in a dialog that a close icon dismisses.
 * setContent and setContent2 fill the text views after construction, and each one also makes its
 * view visible.
 */
package com.draratra.eshangle.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.ey.app.R;

/**
 * Description: 订货策略
 */
public class OrderStrategyDialog extends Dialog implements View.OnClickListener {

    public TextView mTvContent, mTvContent2;

    public OrderStrategyDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        // The layout must be set before initView so findViewById can find the views. The
        // setContent methods depend on those fields being assigned here.
        setContentView(R.layout.dialog_order_strategy);
        initView();
    }

    private void initView() {
        mTvContent = findViewById(R.id.dialog_tv_content);
        mTvContent2 = findViewById(R.id.dialog_tv_content2);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    /**
     * Calling setContent again replaces the text; the view stays visible.
     */
    public void setContent(CharSequence content) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(content);
    }

    public void setContent2(CharSequence content2) {
        mTvContent2.setVisibility(View.VISIBLE);
        mTvContent2.setText(content2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }


}
