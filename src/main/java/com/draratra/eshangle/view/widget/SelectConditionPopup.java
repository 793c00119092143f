/*
 * Popup menu with three option rows that report to the caller's click listener and a cancel row
 * that dismisses it. It fills the width, wraps its height, takes focus and uses a semi-transparent
 * black background. A touch released above the option block also dismisses it.
 */
package com.draratra.eshangle.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draratra.ey.app.R;

public class SelectConditionPopup extends PopupWindow {
	public static final int BTN_TYPE_SURE = 0;
	private View mMenuView;
	public TextView orderNum,orderGoodsNum,orderAmountMoney,cancel;
	public Context mContext;
	
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public SelectConditionPopup(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.widget_dialog_select_customer_ranking, null);
		orderNum =  mMenuView.findViewById(R.id.wdscr_orderNum);
		orderGoodsNum =  mMenuView.findViewById(R.id.wdscr_orderGoodsNum);
		orderAmountMoney =  mMenuView.findViewById(R.id.wdscr_orderAmountMoney);
		cancel =  mMenuView.findViewById(R.id.wdscr_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
		// The three options share one listener, so the caller tells them apart by view id; none of
		// them dismisses the popup here.
		orderNum.setOnClickListener(itemsOnClick);
		orderGoodsNum.setOnClickListener(itemsOnClick);
		orderAmountMoney.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// ARGB 0xB0000000 is black at alpha 0xB0 out of 0xFF, which dims what lies behind the
		// popup.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the content area
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top edge of the option block is read on every touch, so it follows the
				// current layout.
				int height = mMenuView.findViewById(R.id.wdscr_linearLayout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event, so all touches on the content view are consumed,
				// including those that do not dismiss.
				return true;
			}
		});

	}

}
