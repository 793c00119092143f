/*
 * Shows a member-change report: the total and new member counts, plus a list of per-day change
 * rows sorted newest first. initData takes an optional serialized request from the intent, or
 * defaults to today, and calls request2000009. On success, the callback stores the parsed report
 * in mMemberConsumptionReport and calls updateUI, which fills the two counters and hands the
 * sorted rows to the adapter. Tapping the date label opens SelectDatePopWindow. Its callback
 * updates the shared filter fields and the label text, then calls request2000009 again.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

/**
 * @描述 会员变化明细
 */
public class MemberChangeDetailsActivity extends BaseActivity {

    private TextView tvSelectDate;
    private RelativeLayout relativeShowPop;
    private RecyclerView mRecyclerView;
    private ChangeDetailsAdapter mChangeDetailsAdapter;
    /**
     * Range code sent to the server; "1" pairs with the "今日" label that initData shows when no
     * params arrive, and an empty string means a custom range.
     */
    private String dataType = "1";
    /**
     * Stored for every selection, but only the custom-range branch passes these on to the request.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Employee ids to filter by; an empty list means no "userIds" parameter is sent.
     */
    private List<String> userList = new ArrayList<>();
    private MemberConsumptionReport mMemberConsumptionReport;
    private TextView tv_totalMembership;
    private TextView tv_newMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_member_change_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cached "datemark" entry so it does not outlive this screen.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {
        relativeShowPop = findViewById(R.id.relative_show_pop);
        tvSelectDate = findViewById(R.id.tv_select_date);

        tv_totalMembership = findViewById(R.id.tv_totalMembership);
        tv_newMembers = findViewById(R.id.tv_newMembers);
        //recyclerview
        mRecyclerView = findViewById(R.id.rec_details);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mChangeDetailsAdapter = new ChangeDetailsAdapter();
        mRecyclerView.setAdapter(mChangeDetailsAdapter);
    }

    @Override
    protected void initListener() {
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("会员变化明细");
        Bundle bundle = getIntent().getExtras();
        // The caller may pass a ReqeustParams under "params"; without extras, the defaults stay,
        // giving today with no explicit times and no user filter.
        ReqeustParams mReqeustParams = bundle == null ? null : (ReqeustParams) bundle.getSerializable("params");
        if(mReqeustParams != null){
            dataType = mReqeustParams.getDataType();
            mBeginTime = mReqeustParams.getBeginTime();
            mEndTime = mReqeustParams.getEndTime();
            userList = mReqeustParams.getUserList();
            tvSelectDate.setText(mReqeustParams.getTvSelectContent());
        } else {
            tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");
        }
        //请求接口
        request2000009(dataType,mBeginTime,mEndTime,userList);

    }
    /**
     *功能描述会员变化明细接口
     */
    private void request2000009(String dataType,String beginTime, String endTime,List<String> userList) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("dataType", dataType);
        if(!TextUtils.isEmpty(beginTime)){
            params.put("beginTime", beginTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            params.put("endTime", endTime);
        }

        if(userList.size() > 0){
            params.put("userIds", userList);
        }
        RequestManager.reqAPI(
                this,
                RequestParamsManager.addParams(this.className, "2000009", params),
                "2000009",this.className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String responseCode, String message) throws Exception {
                        // The parsed report is kept in a field because updateUI reads it from
                        // there rather than taking a parameter.
                        MemberChangeDetailsActivity.this.mMemberConsumptionReport = ParseResponse.getRespObj(message, MemberConsumptionReport.class);
                        // If parsing yields null, the screen keeps whatever data it showed before.
                        if(null == mMemberConsumptionReport){
                            return;
                        }
                        //展示数据
                        updateUI();

                    }

                    @Override
                    public void onError(String responseCode, String message) throws Exception {
                        // The server's error message is shown as a toast. A transport failure
                        // (onFailure) does nothing visible.
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });

    }

    /**
     * Must run only after mMemberConsumptionReport is set. It reads getRows() three times and
     * sorts the returned detail list in place before giving it to the adapter.
     */
    private void updateUI() {
        //会员总数与新增会员
        tv_totalMembership.setText(mMemberConsumptionReport.getRows().getTotalMembership());
        tv_newMembers.setText(mMemberConsumptionReport.getRows().getNewMembers());

        List<MemberConsumptionReport.RowsBean.MembershipChangeDetailsBean> items = mMemberConsumptionReport.getRows().getMembershipChangeDetails();
        //------按时间倒序排序------//
        Collections.sort(items, new Comparator<MemberConsumptionReport.RowsBean.MembershipChangeDetailsBean>() {
            @Override
            public int compare(MemberConsumptionReport.RowsBean.MembershipChangeDetailsBean o1, MemberConsumptionReport.RowsBean.MembershipChangeDetailsBean o2) {
                // Each comparison builds its own formatter and parses only the date part of
                // getDateTime().
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = sdf.parse(o1.getDateTime());
                    Date dt2 = sdf.parse(o2.getDateTime());
                    // The order is reversed so later days come first: if o1 is an earlier day than
                    // o2, the method returns 1, which puts o2 ahead of o1.
                    if (dt1.getTime() < dt2.getTime()) {
                        return 1;
                    } else if (dt1.getTime() > dt2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });


        // setNewData replaces the adapter's whole row set with the sorted list.
        mChangeDetailsAdapter.setNewData(items);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_select_date:
                //弹窗选择时间
                showSelectDatePop();
                break;
        }
    }

    //弹窗选择日期
    private void showSelectDatePop(){
        // A new popup is created on each tap, with its listener bound to this activity's fields.
        SelectDatePopWindow mSelectDatePopWindow = new SelectDatePopWindow(this);
        mSelectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {

            @Override
            public void onSelectDate(String mark,String startTime,String endTime) {
                // The mark is the label chosen in the popup. Each preset sets a dataType from "1"
                // to "6" and stores the popup's times, but sends empty times so the server
                // resolves the range from dataType alone.
                switch (mark) {
                    case "今日":
                        // Single-day presets show only startTime; multi-day presets show
                        // "start-end".
                        tvSelectDate.setText("今日（" + startTime + "）" + "  ∨");
                        dataType = "1";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        request2000009(dataType,"","",userList);
                        break;
                    case "昨日":

                        tvSelectDate.setText("昨日（" + startTime + "）" + "  ∨");

                        dataType = "2";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        request2000009(dataType,"","",userList);
                        break;
                    case "最近七天":

                        dataType = "3";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("最近七天（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000009(dataType,"","",userList);
                        break;
                    case "本周":

                        dataType = "4";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本周（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000009(dataType,"","",userList);

                        break;
                    case "上周":

                        dataType = "5";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("上周（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000009(dataType,"","",userList);
                        break;
                    case "本月":

                        dataType = "6";
                        mBeginTime = startTime;
                        mEndTime = endTime;
                        tvSelectDate.setText("本月（" + startTime + "-" + endTime + "）" + "  ∨");
                        request2000009(dataType,"","",userList);
                        break;
                    case "自定义":
                        // Custom times are normalised to yyyy-MM-dd before they are shown and
                        // sent, and these are the only times the request receives.
                        String start = DateTimeUtil.formatDate(startTime,"yyyy-MM-dd");
                        String end = DateTimeUtil.formatDate(endTime,"yyyy-MM-dd");
                        tvSelectDate.setText("自定义（" + start + "-" + end + "）" + "  ∨");
                        // An empty dataType marks the query as an explicit range; it is still sent
                        // as the "dataType" key.
                        dataType = "";
                        mBeginTime = start;
                        mEndTime = end;
                        request2000009("",mBeginTime,mEndTime,userList);
                        break;
                }
            }
        });
        //在relativeShowPop处弹出
        mSelectDatePopWindow.showPopupWindow(relativeShowPop);

    }

    /**
     * Binds each change row to the three-column item layout. It starts with no data until updateUI
     * supplies rows.
     */
    private class ChangeDetailsAdapter extends BaseQuickAdapter<MemberConsumptionReport.RowsBean.MembershipChangeDetailsBean, BaseViewHolder> {
        public ChangeDetailsAdapter() {
            super(R.layout.item_member_spending_change_details, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberConsumptionReport.RowsBean.MembershipChangeDetailsBean item) {
            // The left column uses getTime(), reformatted to yyyy-MM-dd, while sorting used
            // getDateTime().
            helper.setText(R.id.tv_left,DateTimeUtil.convertTimeToFormat(item.getTime(),"yyyy-MM-dd"));
            // The centre and right columns show getNumber() and getNumberList() as returned,
            // without formatting.
            helper.setText(R.id.tv_center,item.getNumber());
            helper.setText(R.id.tv_right,item.getNumberList());
        }
    }
}
