/*
 * Shows a sales-detail or return-detail report for a chosen date range, with summary totals in a
 * list header and footer and one row per goods item. initData reads the intent: "type" picks the
 * title and which of the two adapters the RecyclerView shows, and a serialized ReqeustParams, when
 * present, seeds the date filter, staff list and label text. request2000008 posts those filters
 * under code "2000008". On success the parsed SalesDay is stored, and updateUI copies its
 * sales-detail totals into both headers and both footers and refreshes both adapters. Tapping the
 * date label opens SelectDatePopWindow, whose choice updates dataType, mBeginTime and mEndTime and
 * requests again.
 */
package com.draratra.eshangle.view.activity.report.transaction.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.draratra.eshangle.view.activity.report.entity.ReqeustParams;
import com.draratra.eshangle.view.activity.report.entity.SalesDay;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.eshangle.view.widget.SelectDatePopWindow;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * @Desc: ======销售/退货明细======
 */
public class SalesDetailAndReturnDetailsActivity extends BaseActivity {

    private RecyclerView recGoods;
    private RelativeLayout relativeShowPop;
    /**
     * Header text views of the sales adapter, looked up inside headerViewSalesDetail rather than
     * the activity layout.
     */
    private TextView tvSelectDate, tv_orderNum, tv_payTotalMoney, tv_orderDisTotalMoney;

    /**
     * Intent value "1" for the sales detail or "2" for the return detail; it is read once in
     * initData and only chooses the title and adapter.
     */
    private String type;

    /**
     * Each adapter owns one header and one footer, all inflated once in initView; updateUI writes
     * to all four whether or not their adapter is attached.
     */
    private View headerViewSalesDetail;
    private View headerViewReturnDetail;
    private TextView tv_orderRetunGoodsNum, tv_returnOrderDisTotalMoney, tv_returnPayTotalMoney;

    private View footerViewSalesDetail;
    private View footerViewReturnDetail;
    private TextView tv_footer_orderNum, tv_footer_payTotalMoney, tv_footer_roundUp, tv_footer_discount, tv_footer_orderDisTotalMoney,
            tv_footer_cash, tv_footer_memberCard, tv_footer_orderDisTotalMoney2, tv_footer_integral, tv_footer_payMoneyTotal, tv_footer_bankcard,
            tv_footer_alipay, tv_footer_wechat, tv_footer_integral_button, tv_footer_orderRetunGoodsNum, tv_footer_returnSaleMoney, tv_footer_returnCash,
            tv_footer_returnAlipay, tv_footer_returnPayTotalMoney2, tv_footer_returnBankCard, tv_footer_returnMemberCard, tv_footer_returnWechat;
    /**
     * Last parsed response; it is null until a request succeeds, and while null updateUI does
     * nothing.
     */
    private SalesDay mSalesDay;
    private SalesDetailAdapter mSalesDetailsAdapter;
    private ReturnDetailAdapter mReturnDetailsAdapter;

    /**
     * Defaults to "1" when no ReqeustParams arrives; it becomes empty for a custom range, and then
     * the request carries beginTime and endTime instead.
     */
    private String dataType = "1";//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
    /**
     * Hold the range picked in the popup; they reach the server only for a custom range, since
     * preset choices pass empty strings to request2000008.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * Staff ids to filter by; an empty list leaves the userIds key out of the request.
     */
    private List<String> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and the activity-level lookups in initView
        // need it in place to find their views.
        setContentView(R.layout.activity_sales_detail_return_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "datemark" entry from the ACacheUtil cache each time this screen is
        // destroyed.
        ACacheUtil.get(this).remove("datemark");
    }

    @Override
    protected void initView() {

        // Inflated with a null parent, so the root attributes of these layouts are not applied as
        // layout params until the adapters attach them as header and footer views.
        headerViewSalesDetail = LayoutInflater.from(this).inflate(R.layout.header_sales_detail, null);
        headerViewReturnDetail = LayoutInflater.from(this).inflate(R.layout.header_return_detail, null);

        // These lookups search the inflated header, not the activity, because the header is not
        // yet part of the window.
        tv_orderNum = headerViewSalesDetail.findViewById(R.id.tv_orderNum);
        tv_payTotalMoney = headerViewSalesDetail.findViewById(R.id.tv_payTotalMoney);
        tv_orderDisTotalMoney = headerViewSalesDetail.findViewById(R.id.tv_orderDisTotalMoney);

        tv_orderRetunGoodsNum = headerViewReturnDetail.findViewById(R.id.tv_orderRetunGoodsNum);
        tv_returnOrderDisTotalMoney = headerViewReturnDetail.findViewById(R.id.tv_returnOrderDisTotalMoney);
        tv_returnPayTotalMoney = headerViewReturnDetail.findViewById(R.id.tv_returnPayTotalMoney);


        footerViewSalesDetail = LayoutInflater.from(this).inflate(R.layout.footer_sales_details, null);
        footerViewReturnDetail = LayoutInflater.from(this).inflate(R.layout.footer_return_details, null);

        tv_footer_orderNum = footerViewSalesDetail.findViewById(R.id.tv_footer_orderNum);
        tv_footer_payTotalMoney = footerViewSalesDetail.findViewById(R.id.tv_footer_payTotalMoney);
        tv_footer_roundUp = footerViewSalesDetail.findViewById(R.id.tv_footer_roundUp);
        tv_footer_discount = footerViewSalesDetail.findViewById(R.id.tv_footer_discount);
        tv_footer_orderDisTotalMoney = footerViewSalesDetail.findViewById(R.id.tv_footer_orderDisTotalMoney);
        tv_footer_cash = footerViewSalesDetail.findViewById(R.id.tv_footer_cash);
        tv_footer_memberCard = footerViewSalesDetail.findViewById(R.id.tv_footer_memberCard);
        tv_footer_orderDisTotalMoney2 = footerViewSalesDetail.findViewById(R.id.tv_footer_orderDisTotalMoney2);
        tv_footer_integral = footerViewSalesDetail.findViewById(R.id.tv_footer_integral);
        tv_footer_payMoneyTotal = footerViewSalesDetail.findViewById(R.id.tv_footer_payMoneyTotal);
        tv_footer_bankcard = footerViewSalesDetail.findViewById(R.id.tv_footer_bankcard);
        tv_footer_alipay = footerViewSalesDetail.findViewById(R.id.tv_footer_alipay);
        tv_footer_wechat = footerViewSalesDetail.findViewById(R.id.tv_footer_wechat);
        tv_footer_integral_button = footerViewSalesDetail.findViewById(R.id.tv_footer_integral_button);
        tv_footer_orderRetunGoodsNum = footerViewReturnDetail.findViewById(R.id.tv_footer_orderRetunGoodsNum);
        tv_footer_returnSaleMoney = footerViewReturnDetail.findViewById(R.id.tv_footer_returnSaleMoney);
        tv_footer_returnCash = footerViewReturnDetail.findViewById(R.id.tv_footer_returnCash);
        tv_footer_returnAlipay = footerViewReturnDetail.findViewById(R.id.tv_footer_returnAlipay);
        tv_footer_returnPayTotalMoney2 = footerViewReturnDetail.findViewById(R.id.tv_footer_returnPayTotalMoney2);
        tv_footer_returnBankCard = footerViewReturnDetail.findViewById(R.id.tv_footer_returnBankCard);
        tv_footer_returnMemberCard = footerViewReturnDetail.findViewById(R.id.tv_footer_returnMemberCard);
        tv_footer_returnWechat = footerViewReturnDetail.findViewById(R.id.tv_footer_returnWechat);

        // These three views live in the activity layout set in onCreate.
        relativeShowPop = findViewById(R.id.relative_show_pop);
        tvSelectDate = findViewById(R.id.tv_select_date);
        recGoods = findViewById(R.id.rec_goods);
        recGoods.setLayoutManager(new MyLinearLayoutManager(this));

        // Both adapters are built up front even though initData attaches only one, because
        // updateUI calls setNewData on both.
        mSalesDetailsAdapter = new SalesDetailAdapter();
        mSalesDetailsAdapter.addHeaderView(headerViewSalesDetail);
        mSalesDetailsAdapter.addFooterView(footerViewSalesDetail);

        mReturnDetailsAdapter = new ReturnDetailAdapter();
        mReturnDetailsAdapter.addHeaderView(headerViewReturnDetail);
        mReturnDetailsAdapter.addFooterView(footerViewReturnDetail);
    }

    @Override
    protected void initListener() {
        // Clicks on the date label go to this activity's onClick, which opens the date popup.
        tvSelectDate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        // Any value other than "1" or "2" leaves the title unchanged and no adapter attached, but
        // the request below still runs.
        switch (type) {
            case "1":
                tvTitle.setText("销售明细");
                recGoods.setAdapter(mSalesDetailsAdapter);
                break;
            case "2":
                tvTitle.setText("退货明细");
                recGoods.setAdapter(mReturnDetailsAdapter);
                break;
        }

        // A present params object replaces the default date mode, range, staff list and label
        // text; otherwise the defaults stay (today, no range, empty list) and the label shows
        // today's date.
        ReqeustParams mParams = (ReqeustParams) getIntent().getExtras().getSerializable("params");
        if (mParams != null) {
            dataType = mParams.getDataType();
            mBeginTime = mParams.getBeginTime();
            mEndTime = mParams.getEndTime();
            userList = mParams.getUserList();
            tvSelectDate.setText(mParams.getTvSelectContent());
        } else {
            tvSelectDate.setText("今日（" + DateTimeUtil.getCurrentTimeString(DateTimeUtil.DATE_FORMAT_DATE) + "）  ∨");//显示今天
        }
        request2000008(dataType, mBeginTime, mEndTime, userList);
    }

    /**
     * 请求销售/退货明细数据
     */
    private void request2000008(String dataType, String beginTime, String endTime, List<String> userIds) {
        WeakHashMap<String, Object> mBaseNetParams = new WeakHashMap<>();
        // dataType is always sent, even when empty; the other keys are added only when they have
        // content.
        mBaseNetParams.put("dataType", dataType);//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
        if (!TextUtils.isEmpty(beginTime)) mBaseNetParams.put("beginTime", beginTime);//开始时间
        if (!TextUtils.isEmpty(endTime)) mBaseNetParams.put("endTime", endTime);//结束时间
        if (userIds.size() > 0) mBaseNetParams.put("userIds", userIds);//人员
        // "2000008" is passed both as the request code inside the params and as the request tag,
        // with className identifying the caller.
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "2000008",
                        mBaseNetParams), "2000008", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String url, String result) throws Exception {
                        // Parse then refresh; if parsing yields null, updateUI returns early and
                        // the views keep their previous values.
                        mSalesDay = ParseResponse.getRespObj(result, SalesDay.class);
                        updateUI();
                    }

                    @Override
                    public void onError(String url, String error) throws Exception {
                        // The server's error text is shown as a toast and the displayed data is
                        // left as it was.
                        ToastUtil.showToast(error);
                    }

                    // No action and no message on a failed request.
                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    /**
     * 更新UI
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void updateUI() {

        if (mSalesDay == null) {
            return;
        }
        // Every value comes from rows.salesDetail; that one object feeds the sales header, the
        // return header and both footers.
        tv_orderNum.setText(mSalesDay.getRows().getSalesDetail().getOrderGoodsNum());
        // Amounts arrive as strings, are parsed with Double.valueOf and shown with two decimals in
        // the device's default locale, e.g. "12.5" becomes "12.50" and "3" becomes "3.00".
        tv_payTotalMoney.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getOrderDisTotalMoney())));
        tv_orderDisTotalMoney.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getPayTotalMoney())));

        tv_orderRetunGoodsNum.setText(mSalesDay.getRows().getSalesDetail().getOrderRetunGoodsNum());
        tv_returnOrderDisTotalMoney.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnOrderDisTotalMoney())));
        tv_returnPayTotalMoney.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnPayTotalMoney())));

        tv_footer_orderNum.setText(mSalesDay.getRows().getSalesDetail().getOrderGoodsNum());
        tv_footer_payTotalMoney.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getOrderDisTotalMoney())));
        tv_footer_roundUp.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getRoundUp())));
        // Discount is shown as a deduction by prefixing a minus sign, e.g. "4.2" shows as "-4.20".
        tv_footer_discount.setText("-" + String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getDiscount())));
        tv_footer_orderDisTotalMoney.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getPayTotalMoney())));
        tv_footer_cash.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getCash())));
        tv_footer_memberCard.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getMemberCard())));
        tv_footer_orderDisTotalMoney2.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getPayTotalMoney())));
        // Integral gets the same minus prefix here, while tv_footer_integral_button below shows
        // the same value without it.
        tv_footer_integral.setText("-" + String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getIntegral())));
        tv_footer_payMoneyTotal.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getPayMoneyTotal())));
        tv_footer_bankcard.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getBankcard())));
        tv_footer_alipay.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getAlipay())));
        tv_footer_wechat.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getWechat())));

        tv_footer_integral_button.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getIntegral())));
        // Return footer fields come from the same salesDetail object as the sales figures, under
        // their return-named getters.
        tv_footer_orderRetunGoodsNum.setText(mSalesDay.getRows().getSalesDetail().getOrderRetunGoodsNum());
        tv_footer_returnSaleMoney.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnOrderDisTotalMoney())));
        tv_footer_returnCash.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnCash())));
        tv_footer_returnAlipay.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnAlipay())));
        tv_footer_returnPayTotalMoney2.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnPayTotalMoney())));
        tv_footer_returnBankCard.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnBankCard())));
        tv_footer_returnMemberCard.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnMemberCard())));
        tv_footer_returnWechat.setText(String.format("%.2f", Double.valueOf(mSalesDay.getRows().getSalesDetail().getReturnWechat())));

        // setNewData replaces each adapter's rows with the response's lists, so the rows always
        // match the latest successful request.
        mSalesDetailsAdapter.setNewData(mSalesDay.getRows().getSalesDetail().getDetailsList());
        mReturnDetailsAdapter.setNewData(mSalesDay.getRows().getSalesDetail().getReturnDetetailsList());

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only the date label is handled here.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_select_date) {
            showSelectDatePop();//选择日期
        }
    }

    /**
     * 选择日期
     */
    private void showSelectDatePop() {
        // A new popup is built on each tap, and its listener writes straight into this activity's
        // date fields.
        SelectDatePopWindow mSelectDatePopWindow = new SelectDatePopWindow(this);
        mSelectDatePopWindow.setISelectDateListener(new SelectDatePopWindow.ISelectDateListener() {
            @Override
            public void onSelectDate(String type, String startData, String endData) {
                // Here type is the chosen label from the popup, which hides the activity's type
                // field inside this method.
                switch (type) {
                    case "今日":
                        tvSelectDate.setText("今日（" + startData + "）  ∨");//显示今天
                        dataType = "1";//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
                        // Preset choices keep the popup's start and end only as state; the request
                        // passes empty times, so the server gets only dataType.
                        mBeginTime = startData;
                        mEndTime = endData;
                        request2000008(dataType, "", "", userList);
                        break;
                    case "昨日":
                        tvSelectDate.setText("昨日（" + startData + "）  ∨");//显示昨天
                        dataType = "2";//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
                        mBeginTime = startData;
                        mEndTime = endData;
                        request2000008(dataType, "", "", userList);
                        break;
                    case "最近七天":
                        dataType = "3";//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
                        mBeginTime = startData;
                        mEndTime = endData;
                        // Range presets show both ends in the label, e.g. start "2024-01-01" and
                        // end "2024-01-07" give "最近七天（2024-01-01-2024-01-07）  ∨".
                        tvSelectDate.setText("最近七天（" + startData + "-" + endData + "）  ∨");//显示最近七天
                        request2000008(dataType, "", "", userList);
                        break;
                    case "本周":
                        dataType = "4";//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
                        mBeginTime = startData;
                        mEndTime = endData;
                        tvSelectDate.setText("本周（" + startData + "-" + endData + "）  ∨");//显示本周
                        request2000008(dataType, "", "", userList);
                        break;
                    case "上周":
                        dataType = "5";//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
                        mBeginTime = startData;
                        mEndTime = endData;
                        //显示上周
                        tvSelectDate.setText("上周（" + startData + "-" + endData + "）  ∨");
                        request2000008(dataType, "", "", userList);
                        break;
                    case "本月":
                        dataType = "6";//1今日 2昨日 3最近七天 4本周 5 上周 6 本月，自定义为空
                        mBeginTime = startData;
                        mEndTime = endData;
                        tvSelectDate.setText("本月（" + startData + "-" + endData + "）  ∨");//显示本月
                        request2000008(dataType, "", "", userList);
                        break;
                    case "自定义":
                        // Custom dates are reformatted to yyyy-MM-dd before being shown and sent,
                        // and dataType becomes empty so the explicit range applies.
                        String mStartTime = DateTimeUtil.formatDate(startData, "yyyy-MM-dd");//开始时间
                        String mEndTime = DateTimeUtil.formatDate(endData, "yyyy-MM-dd");//结束时间
                        tvSelectDate.setText("自定义（" + mStartTime + "-" + mEndTime + "）  ∨");//自定义
                        dataType = "";
                        // The local mEndTime hides the field, so both fields are qualified with
                        // the outer instance; the call below reads the field mBeginTime and the
                        // local mEndTime, which hold the same values.
                        SalesDetailAndReturnDetailsActivity.this.mBeginTime = mStartTime;
                        SalesDetailAndReturnDetailsActivity.this.mEndTime = mEndTime;
                        request2000008(dataType, mBeginTime, mEndTime, userList);
                        break;
                }
            }
        });
        // The popup is anchored to relativeShowPop.
        mSelectDatePopWindow.showPopupWindow(relativeShowPop);
    }


    /*==========================================销售明细适配器========================================*/
    private class SalesDetailAdapter extends BaseQuickAdapter<SalesDay.RowsBean.SalesDetailBean.DetailsListBean, BaseViewHolder> {

        public SalesDetailAdapter() {
            // Starts with no data; rows arrive through setNewData in updateUI.
            super(R.layout.item_sales_return_details, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, SalesDay.RowsBean.SalesDetailBean.DetailsListBean item) {
            // The name is followed by the two spec value names in parentheses, e.g. goods "Tee"
            // with specs "Red" and "L" shows "Tee(Red L)".
            helper.setText(R.id.tv_goodsName, item.getGoodsName() + "(" + item.getSpecval1Name() + " " + item.getSpecval2Name() + ")");
            // Count and price are shown as received, without the two-decimal formatting used for
            // the totals.
            helper.setText(R.id.tv_number, item.getSpecgdsNum());
            helper.setText(R.id.tv_price, item.getSalePrice());
        }
    }

    /*==========================================退货明细适配器========================================*/
    private class ReturnDetailAdapter extends BaseQuickAdapter<SalesDay.RowsBean.SalesDetailBean.ReturnDetetailsListBean, BaseViewHolder> {

        public ReturnDetailAdapter() {
            super(R.layout.item_sales_return_details, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, SalesDay.RowsBean.SalesDetailBean.ReturnDetetailsListBean item) {
            // The return row uses the same name format, e.g. "Tee(Red L)", so sold and returned
            // items look alike.
            helper.setText(R.id.tv_goodsName, item.getGoodsName() + "(" + item.getSpecval1Name() + " " + item.getSpecval2Name() + ")");
            helper.setText(R.id.tv_number, item.getSpecgdsNum());
            helper.setText(R.id.tv_price, item.getSalePrice());
        }
    }
}
