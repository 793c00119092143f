/*
 * Collects return-order search criteria (dates, order number, phone, style number) and hands them
 * back to the caller as an activity result. One TimePopupWindow serves both date fields. The start
 * and end click handlers record in two flags which field opened it, and the confirm button writes
 * the picked time into that field. The title, and whether the phone field appears, depend on the
 * "type" extra and the user type.
 */
package com.draratra.eshangle.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.view.window.TimePopupWindow;

/**
 * <p> 类作用：订单搜索
 *
 */
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditItem mEdiOrderNum, mEdiPhoneNum, mEdiStyleNum;
    private EditItem mEdiStartTime, mEdiEndTime;
    private TimePopupWindow timeWindow;
    /**
     * Tapping a date field sets exactly one of these two flags, and confirm reads them to route
     * the chosen time.
     */
    private boolean selectBeginDate = false;
    private boolean selectEndDate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_order_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mEdiOrderNum = (EditItem) findViewById(R.id.ediOrderNum);
        mEdiPhoneNum = (EditItem) findViewById(R.id.ediPhoneNum);
        mEdiStyleNum = (EditItem) findViewById(R.id.ediStyleNum);
        mEdiStartTime = (EditItem) findViewById(R.id.ediStartTime);
        mEdiEndTime = (EditItem) findViewById(R.id.ediEndTime);

        findViewById(R.id.aabssd_search).setOnClickListener(this);

    }

    @Override
    protected void initListener() {
        mEdiStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timeWindow is built in initData, so it exists by the time a user can tap the
                // field.
                timeWindow.show();
                selectBeginDate = true;
                selectEndDate = false;
            }
        });
        mEdiEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeWindow.show();
                selectBeginDate = false;
                selectEndDate = true;
            }
        });

    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        if("saleReturnOrder".equals(type)){
            tvTitle.setText("销售退货查询");
            // For sales returns, the phone field is hidden when User.userType is "2" or "3". For
            // any other type, including none, the screen is a purchase-return search with no phone
            // field.
            if ("2".equals(User.userType)
                    || "3".equals(User.userType)){
                mEdiPhoneNum.setVisibility(View.GONE);
            }
        }else{
            tvTitle.setText("采购退货查询");
            mEdiPhoneNum.setVisibility(View.GONE);
        }

        // This activity is also passed to the window, which is how the cancel and confirm button
        // clicks reach onClick below.
        timeWindow = new TimePopupWindow(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTimeCancer:
                timeWindow.dismiss();
                break;
            case R.id.btnTimeEnter:
                // After the start field is tapped, the flags are (true, false) and the time goes
                // to the start field; otherwise it goes to the end field.
                if (selectBeginDate && !selectEndDate) {
                    String time = timeWindow.getTime();
                    mEdiStartTime.setValue(time);
                    timeWindow.dismiss();
                } else if (!selectBeginDate) {
                    String time = timeWindow.getTime();
                    mEdiEndTime.setValue(time);
                    timeWindow.dismiss();
                }
                break;
            case R.id.aabssd_search:
                // Hidden fields are still read, so a hidden phone field still contributes its
                // current text.
                Intent intent = new Intent();
                intent.putExtra("beginDate", mEdiStartTime.getValue());
                intent.putExtra("endDate", mEdiEndTime.getValue());
                intent.putExtra("orderNum", mEdiOrderNum.getText());
                intent.putExtra("phoneNum", mEdiPhoneNum.getText());
                intent.putExtra("styleNum", mEdiStyleNum.getText());
                // The criteria go back to the launching screen; no search is run here.
                setResult(RESULT_OK, intent);
                finishToActivity();
                break;
        }
    }
}
