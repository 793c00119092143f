/*
 * Shows a member spending report: it fetches report "2000009" and fills three summary fields and a
 * per-member list from the parsed response. initData seeds the period code, custom dates and user
 * ids from an optional serializable "params" extra, then sends the first request. Tapping the date
 * label opens a date popup, and each choice rewrites the label and period fields and requests
 * again. The fields dataType, mBeginTime, mEndTime and userList are shared by the initial request,
 * the popup callback and every re-request.
 */
package com.draratra.eshangle.view.activity.report.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.report.entity.MemberConsumptionReport;
import com.draratra.eshangle.view.activity.report.entity.ReqeustParams;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MemberSpendingDetailsActivity extends BaseActivity {

    private TextView tvSelectDate;
    /**
     * Period code sent as "dataType". The popup presets set "1" to "6", and a custom range sets it
     * to an empty string.
     */
    private String dataType="1";
    /**
     * Start and end of a custom range. An empty value means no time parameter is sent.
     */
    private String mBeginTime="";
    private String mEndTime="";
    /**
     * User ids sent as "userIds" only when the list is non-empty. The list from the extras
     * replaces this default.
     */
    private List<String> userList=new ArrayList<>();
    private TextView tv_totalNumber;
    private TextView tv_amount;
    private TextView tv_totalMembership;
    private RecyclerView mRecyclerView;
    private MemberConsumptionReport mMemberConsumptionReport;
    private RelativeLayout relativeShowPop;
    private SpendingDetailsAdapter mSpendingDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_spending_details);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the "datemark" cache entry when the screen is destroyed.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = findViewById(R.id.relative_show_pop);
        tvSelectDate = findViewById(R.id.tv_select_date);
        tv_totalNumber = findViewById(R.id.tv_totalNumber);
        tv_amount = findViewById(R.id.tv_amount);
        tv_totalMembership = findViewById(R.id.tv_totalMembership);
        mRecyclerView = findViewById(R.id.rec_details);

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(MemberSpendingDetailsActivity.this));
        // The adapter starts without data. updateUI fills it after each successful response.
        mSpendingDetailsAdapter = new SpendingDetailsAdapter();
        mRecyclerView.setAdapter(mSpendingDetailsAdapter);
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("会员消费明细");
        // Values in the extras override the field defaults, including the label text. Without
        // them, the defaults ("1", no dates) give today's report.
        ReqeustParams extras = (ReqeustParams) getIntent().getExtras().getSerializable("params");
        if (extras!=null){
            dataType = extras.getDataType();
            mBeginTime=extras.getBeginTime();
            mEndTime=extras.getEndTime();
            userList = extras.getUserList();
            tvSelectDate.setText(extras.getTvSelectContent());
        }else {
            tvSelectDate.setText("今日（"+DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE)+"）  ∨");
        }
        // The first request uses whatever the fields hold after the extras step.
        request2000009(dataType,mBeginTime,mEndTime,userList);

    }



    /**
     * Builds the request body. dataType is always put, even when empty. The times and userIds are
     * added only when non-empty. For example, dataType "3" with empty times and no users sends
     * just {dataType: "3"}.
     */
    private void request2000009(String dataType, String beginTime, String endTime, List<String> userList) {
        WeakHashMap<String,Object> params=new WeakHashMap<>();
        params.put("dataType",dataType);
        if (!TextUtils.isEmpty(beginTime)){
            params.put("beginTime",beginTime);
        }
        if (!TextUtils.isEmpty(endTime)){
            params.put("endTime",endTime);
        }
        if (userList.size()>0){
            params.put("userIds",userList);
        }
        // Merges the body with the common parameters for this screen's className and request code.
        WeakHashMap<String, Object> queryParams = RequestParamsManager.addParams(className, "2000009", params);
        RequestManager.reqAPI(this, queryParams, "2000009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String requestCode, String resp) throws Exception {
                // A null parse result returns early, so the views keep their previous values.
                mMemberConsumptionReport = ParseResponse.getRespObj(resp, MemberConsumptionReport.class);
                if(null == mMemberConsumptionReport){
                    return;
                }
                updateUI();
            }

            @Override
            public void onError(String requestCode, String errMsg) throws Exception {
                // Server-side errors appear as a toast. onFailure below does nothing, so a network
                // failure leaves the screen unchanged.
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    private void updateUI() {

        tv_totalNumber.setText(mMemberConsumptionReport.getRows().getTotalNumber());
        // The amount string is parsed as a double and shown with two decimals after a yen sign.
        // For example, "12.5" becomes "￥12.50". A non-numeric amount makes Double.valueOf throw
        // NumberFormatException.
        tv_amount.setText("￥"+String.format("%.2f",Double.valueOf(mMemberConsumptionReport.getRows().getAmount())));
        tv_totalMembership.setText(mMemberConsumptionReport.getRows().getTotalMembership());
        // setNewData replaces the whole list with this response's distribution rows.
        mSpendingDetailsAdapter.setNewData(mMemberConsumptionReport.getRows().getMemberConsumptionDistribution());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the date label gets extra handling beyond the base class click logic.
        if (v.getId() == R.id.tv_select_date) {
            showSelectDatePop();
        }

    }

    private void showSelectDatePop() {
        SelectDatePopWindow selectDatePopWindow = new SelectDatePopWindow(MemberSpendingDetailsActivity.this);

        selectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String selectDate, String beginTime, String endTime) {
                // The six preset labels each set a fixed dataType and store the times, but they
                // request with empty times, so only dataType selects the period. "自定义" does the
                // reverse: dataType is empty and the dates are sent. A label that matches no case
                // changes nothing.
                switch (selectDate) {
                    case "今日":
                        tvSelectDate.setText("今日（"+beginTime+"）  ∨");
                        dataType="1";
                        mBeginTime=beginTime;
                        mEndTime = endTime;
                        request2000009(dataType,"","",userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（"+beginTime+"）  ∨");
                        dataType="2";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        request2000009(dataType,"","",userList);
                        break;
                    case "最近七天":
                        dataType="3";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("最近七天（"+beginTime+"-"+endTime+"）  ∨");
                        request2000009(dataType,"","",userList);
                        break;
                    case "本周":
                        dataType="4";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本周（"+beginTime+"-"+endTime+"）  ∨");
                        request2000009(dataType,"","",userList);
                        break;
                    case "上周":
                        dataType="5";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("上周（"+beginTime+"-"+endTime+"）  ∨");
                        request2000009(dataType,"","",userList);
                        break;
                    case "本月":
                        dataType="6";
                        mBeginTime=beginTime;
                        mEndTime=endTime;
                        tvSelectDate.setText("本月（"+beginTime+"-"+endTime+"）  ∨");
                        request2000009(dataType,"","",userList);
                        break;
                    case "自定义":
                        // Both custom times are reformatted as yyyy-MM-dd before they are shown,
                        // stored and sent.
                        String startDateTime = DateTimeUtil.formatDate(beginTime, "yyyy-MM-dd");
                        String endDateTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd");
                        tvSelectDate.setText("自定义（"+startDateTime+"-"+endDateTime+"）  ∨");
                        dataType="";
                        mBeginTime=startDateTime;
                        mEndTime=endDateTime;
                        // Unlike the presets, this passes the stored dates, so beginTime and
                        // endTime reach the request.
                        request2000009(dataType,mBeginTime,mEndTime,userList);
                        break;
                }

            }
        });
        // The popup is anchored to relativeShowPop.
        selectDatePopWindow.showPopupWindow(relativeShowPop);
    }

    /**
     * Binds each distribution entry to one row with three columns: member name, number and amount.
     * The values are set as the strings they are, with no formatting.
     */
    private class SpendingDetailsAdapter extends BaseQuickAdapter<MemberConsumptionReport.RowsBean.MemberConsumptionDistributionBean, BaseViewHolder> {

        public SpendingDetailsAdapter() {
            // The null data list leaves the adapter empty until setNewData is called.
            super(R.layout.item_member_spending_change_details,null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberConsumptionReport.RowsBean.MemberConsumptionDistributionBean item) {
            helper.setText(R.id.tv_left,item.getMemberName());
            helper.setText(R.id.tv_center,item.getNumber());
            helper.setText(R.id.tv_right,item.getAmount());
        }
    }
}
