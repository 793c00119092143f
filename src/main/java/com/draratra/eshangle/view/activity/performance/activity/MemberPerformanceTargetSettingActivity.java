/*
 * Shows and edits one month's per-member performance targets, grouped by team. initData picks the
 * month from the "date" extra or the current time, and request900010 loads the data into
 * mTargetSetting. updateUI then either shows a "no target" prompt or gives the team rows to
 * SettingAdapter, which builds a nested SettingChildAdapter of members for each team. When a
 * member's amount or percentage field loses focus, the edit is checked against the team total,
 * written to the row bean and queued in purchaserAimsDtos, and a RefreshTargetSettingEvent rebinds
 * the team rows. Save clears focus first so the last edit is queued, then sends the list with
 * request900009.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.PerformanceTargetSetting;
import com.draratra.eshangle.view.activity.performance.entity.TargetSettingSave;
import com.draratra.eshangle.view.activity.performance.event.RefreshTargetSettingEvent;
import com.draratra.eshangle.view.widget.MyLinearLayoutManager;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.CommUtil;
import com.draratra.frame.controller.util.DateTimeUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.draratra.frame.controller.util.PickerUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:个人绩效目标设置
 * <p>
 */

public class MemberPerformanceTargetSettingActivity extends BaseActivity {

    /**
     * Visible only while the month's total target is non-zero; updateUI hides it when the server
     * total is "0".
     */
    private LinearLayout linear_bottom_view;
    /**
     * Header block shown in the opposite case to linear_bottom_view: when the month has no total
     * target yet.
     */
    private LinearLayout llNotSettingTeamTarget;
    private String currentYear;
    private String currentMonth;
    /**
     * Full timestamp of the selected month. Its "yyyy-MM" form is the sdate for requests and saved
     * beans, and its "MM" form labels the rows. The adapters read it at bind time, so changing it
     * and notifying the adapter relabels the rows.
     */
    private String currentYearMonthDate;
    private TextView tvTargetType;
    private TextView tvYear, tvMonth;
    private TextView tvSumAmuountTitle, tvSumAmuount;
    private TextView tvTreamNum;
    private RecyclerView mRecyclerView;
    private ImageView imgTarget;
    private LinearLayout llTargetType;
    /**
     * Last parsed 900010 response; null until the first success, in which case updateUI returns
     * without drawing.
     */
    private PerformanceTargetSetting mTargetSetting;
    /**
     * Pending edits sent on save. The focus listeners drop any entry with the same fkUserId before
     * adding one, so each edited member has at most one entry.
     */
    private List<TargetSettingSave.PurchaserAimsDtosBean> purchaserAimsDtos = new ArrayList<>();
    private SettingAdapter mAdapter;
    private ImageView ivBack;
    /**
     * The input that last gained focus. Touching the list or pressing save clears its focus, which
     * fires its focus-loss listener and commits the typed value.
     */
    private EditText edicheck;
    /**
     * Added as the adapter's header, so it scrolls with the list and sits at position 0 ahead of
     * the team rows.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_target_setting_reyclerview);
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; it lets events posted by the child focus listeners
        // reach onRefreshEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshTargetSettingEvent event) {
        // Rebinds every team row. SettingAdapter.convert then recomputes rates, decomposed sums
        // and progress bars from the beans a child edit just changed, and recreates each nested
        // member list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // Inflated without a parent because the adapter attaches it as a header in initView.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_target_setting, null);
        llNotSettingTeamTarget = (LinearLayout) headerView.findViewById(R.id.ll_not_setting_team_target);
        llTargetType = (LinearLayout) headerView.findViewById(R.id.ll_target_type);
        tvTargetType = (TextView) headerView.findViewById(R.id.tv_target_type);
        tvTargetType.setText("团队目标");
        tvYear = (TextView) headerView.findViewById(R.id.tv_year);
        tvMonth = (TextView) headerView.findViewById(R.id.tv_month);
        tvSumAmuountTitle = (TextView) headerView.findViewById(R.id.tv_sumAmuount_title);
        tvSumAmuount = (TextView) headerView.findViewById(R.id.tv_sumAmuount);
        tvTreamNum = (TextView) headerView.findViewById(R.id.tv_treamNum);
        imgTarget = (ImageView) headerView.findViewById(R.id.img_icon_target);
        ivBack = (ImageView) findViewById(R.id.imvBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linear_bottom_view = (LinearLayout) findViewById(R.id.linear_bottom_view);

        // The outer list uses a plain LinearLayoutManager; each nested member list gets
        // MyLinearLayoutManager in convert.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The header takes adapter position 0, so the team rows' layout positions are offset by
        // one. notifyItemChanged in the row toggle relies on those same positions.
        mAdapter.addHeaderView(headerView);

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        llTargetType.setOnClickListener(this);
        llTargetType.setOnClickListener(this);
        headerView.findViewById(R.id.ll_select_month).setOnClickListener(this);
        headerView.findViewById(R.id.ll_target_grade).setOnClickListener(this);
        headerView.findViewById(R.id.tv_setting_team_tartget).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Returns false so the list still scrolls; clearing focus here commits any value still
        // being typed.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edicheck != null) {
                    edicheck.clearFocus();
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        tvTitle.setText("业绩目标设置");
        imgTarget.setImageResource(R.drawable.icon_user_target);
        // A missing or empty "date" extra falls back to the current time. Otherwise the extra is
        // reformatted into the same three fields.
        String info = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(info)) {
            currentYear = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy");
            currentMonth = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "MM");
            currentYearMonthDate = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy-MM-dd HH:mm:ss");
        } else {
            currentYear = DateTimeUtil.convertTimeToFormat(info, "yyyy");
            currentMonth = DateTimeUtil.convertTimeToFormat(info, "MM");
            currentYearMonthDate = DateTimeUtil.convertTimeToFormat(info, "yyyy-MM-dd HH:mm:ss");
        }

        tvYear.setText(currentYear);
        tvMonth.setText(currentMonth);
        // The server is asked for the month only, in "yyyy-MM" form.
        request900010(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"));
    }


    /**
     * Sends the month as "sdate". On success it parses the response into mTargetSetting and
     * redraws; on a server error it shows the message; a network failure does nothing.
     */
    private void request900010(final String date) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("sdate", date);
        RequestManager.reqAPI(MemberPerformanceTargetSettingActivity.this, RequestParamsManager.addParams
                (className, "900010", params), "900010", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String msgCode, String respJsonStr) throws Exception {
                mTargetSetting = ParseResponse.getRespObj(respJsonStr, PerformanceTargetSetting.class);
                updateUI();
            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
                ToastUtil.showToast(respMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }


    private void updateUI() {
        if (mTargetSetting == null) {
            return;
        }

        tvSumAmuountTitle.setText(currentMonth + "月份业绩目标(总)");
        tvTreamNum.setText(mTargetSetting.getTreamNum());

        // Only the exact string "0" counts as no target; any other form, such as "0.00", takes the
        // else branch. The adapter's list is cleared in place here.
        if (mTargetSetting.getSumAmuount().equals("0")) {
            mAdapter.getData().clear();
            tvSumAmuount.setText("暂无目标");
            llNotSettingTeamTarget.setVisibility(View.VISIBLE);
            linear_bottom_view.setVisibility(View.GONE);
        } else {
            tvSumAmuount.setText(mTargetSetting.getSumAmuount());
            llNotSettingTeamTarget.setVisibility(View.GONE);
            linear_bottom_view.setVisibility(View.VISIBLE);
            // Each row is one team; replacing the data rebinds all rows through
            // SettingAdapter.convert.
            mAdapter.setNewData(mTargetSetting.getRows());
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the team screen for the same timestamp and closes this one, so both screens
            // show the same month.
            case R.id.ll_target_type:
                startToActivity(new Intent(this, TeamPerformanceTargetSettingActivity.class).putExtra("date", currentYearMonthDate));
                finishToActivity();
                break;
            case R.id.ll_select_month:
                // The picker result updates the month fields and labels. notifyDataSetChanged
                // relabels the existing rows with the new month at once, before the new request
                // finishes and updateUI replaces the data.
                PickerUtil.initDateTimePiceker(this, false, new PickerUtil.GetTimeListener() {
                    @Override
                    public void GetTime(String str) {
                        currentYear = DateTimeUtil.convertTimeToFormat(str, "yyyy");
                        currentMonth = DateTimeUtil.convertTimeToFormat(str, "MM");
                        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(str, "yyyy-MM-dd HH:mm:ss");

                        tvYear.setText(currentYear);
                        tvMonth.setText(currentMonth);
                        tvSumAmuountTitle.setText(currentMonth + "月份业绩目标(总)");
                        mAdapter.notifyDataSetChanged();
                        request900010(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"));
                    }
                });
                break;
            case R.id.ll_target_grade:
                startToActivity(PerformanceTargetGradeActivity.class);
                break;
            case R.id.tv_setting_team_tartget:
                startToActivity(new Intent(this, TeamPerformanceTargetSettingActivity.class).putExtra("date", currentYearMonthDate));
                finishToActivity();
                break;
            // Clearing focus first runs the focused field's listener, so a value still being typed
            // is queued into purchaserAimsDtos before the list is sent.
            case R.id.tv_save:
                if (edicheck != null) {
                    edicheck.clearFocus();
                }
                request900009(purchaserAimsDtos);
                break;
            case R.id.tv_cancel:
                finishToActivity();
                break;


        }
    }

    /**
     * Sends only the queued edits under "purchaserAimsDtos". On success it shows a toast and
     * closes the screen; on a server error it shows the message.
     */
    private void request900009(List<TargetSettingSave.PurchaserAimsDtosBean> purchaserAimsDtos) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("purchaserAimsDtos", purchaserAimsDtos);
        RequestManager.reqAPI(MemberPerformanceTargetSettingActivity.this, RequestParamsManager.addParams
                (className, "900009", params), "900009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String msgCode, String respJsonStr) throws Exception {
                ToastUtil.showToast("保存成功");
                finishToActivity();
            }

            @Override
            public void onError(String respCode, String respMsg) throws Exception {
                ToastUtil.showToast(respMsg);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * One item per team. Each bind rebuilds the member list and recomputes the team's decomposed
     * totals from the member beans.
     */
    public class SettingAdapter extends BaseQuickAdapter<PerformanceTargetSetting.RowsBeanX, BaseViewHolder> {

        public SettingAdapter() {
            super(R.layout.item_member_performance_target_setting, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PerformanceTargetSetting.RowsBeanX item) {
            // Switches between the two progress layouts purely by view visibility; the choice is
            // not stored in the row bean.
            helper.getView(R.id.ll_change_style).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getView(R.id.ll_progress_styte1).getVisibility() == View.VISIBLE) {
                        helper.getView(R.id.ll_progress_styte1).setVisibility(View.GONE);
                        helper.getView(R.id.ll_progress_styte2).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.ll_progress_styte1).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_progress_styte2).setVisibility(View.GONE);
                    }
                }
            });

            helper.setText(R.id.tv_teamName, item.getTeamName());
            helper.setText(R.id.tv_number, item.getNumber() + "名成员");

            // Labels for the previous month's target and rate columns, taken from the month before
            // the selected one.
            String date = DateTimeUtil.getBfMonthTime(currentYearMonthDate);
            String bfMonth = DateTimeUtil.convertTimeToFormat(date, "MM");
            helper.setText(R.id.tv_bf_target_title, bfMonth + "月业绩目标");
            helper.setText(R.id.tv_bf_rate_title, bfMonth + "月达成率");
            List<PerformanceTargetSetting.RowsBeanX.RowsBean> rows = item.getRows();

            TextView tvTarget = (TextView) helper.getView(R.id.tv_target_title);
            String date1 = DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "MM");
            // The team row's toggleState picks amount or percent mode. It is copied into each
            // member's showRate, which the child convert reads to decide which input to show.
            if (item.isToggleState()) {
                tvTarget.setText(date1 + "月份目标(%)");
                for (PerformanceTargetSetting.RowsBeanX.RowsBean bean : rows) {
                    bean.setShowRate(true);
                }
            } else {
                tvTarget.setText(date1 + "月份目标(￥)");
                for (PerformanceTargetSetting.RowsBeanX.RowsBean bean : rows) {
                    bean.setShowRate(false);
                }
            }
            // Tapping the column title flips the mode and rebinds only this team row.
            tvTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isToggleState()) {
                        item.setToggleState(false);
                    } else {
                        item.setToggleState(true);
                    }
                    SettingAdapter.this.notifyItemChanged(helper.getLayoutPosition());
                }
            });
            // A new child adapter is created on every bind, so member inputs always redisplay from
            // the beans.
            RecyclerView rcvChild = (RecyclerView) helper.getView(R.id.rcvChild);
            rcvChild.setLayoutManager(new MyLinearLayoutManager(MemberPerformanceTargetSettingActivity.this));
            SettingChildAdapter adapter = new SettingChildAdapter();
            rcvChild.setAdapter(adapter);


            // Each member gets the team total copied in, and a rate = amount / team total × 100
            // with two decimals. For example, amount "250" of "1000" gives 0.25, then 25.0, then
            // "25.00". A member with an empty amount keeps whatever rate it had.
            for (PerformanceTargetSetting.RowsBeanX.RowsBean bean : rows) {
                bean.setTeamAmount(item.getTeamAmount());
                if (!TextUtils.isEmpty(bean.getTeamAmount()) && !TextUtils.isEmpty(bean.getAmount())) {
                    Double amount = Double.valueOf(bean.getAmount()) / Double.valueOf(bean.getTeamAmount());
                    Double rate = amount * 100;
                    bean.setRate(String.format("%.2f", rate));
                }
            }
            adapter.setNewData(rows);


            // Sums the members' amounts and rates. For example, members at 250 and 150 of 1000
            // give 400.0 and 25.00 + 15.00 = 40.0, shown as "400.0" and "已分解40.00%".
            double decomposedSum = 0;
            double decomposedRate = 0;
            for (PerformanceTargetSetting.RowsBeanX.RowsBean bean : adapter.getData()) {
                if (!TextUtils.isEmpty(bean.getAmount())) {
                    decomposedSum = decomposedSum + Double.valueOf(bean.getAmount());
                }
                if (!TextUtils.isEmpty(bean.getRate())) {
                    decomposedRate = decomposedRate + Double.valueOf(bean.getRate());
                }

            }

            helper.setText(R.id.tv_decomposed_amount, decomposedSum + "");
            helper.setText(R.id.tv_plan_amount, "计划总目标 " + item.getTeamAmount());
            NumberProgressBar numberProgressBar = (NumberProgressBar) helper.getView(R.id.number_progress_bar_1);
            // The bar's max is the team total rounded up to an int, for example 999.5 becomes
            // 1000. The second bar uses a fixed max of 100 for the summed percentage.
            numberProgressBar.setMax((int) Math.ceil(Double.valueOf(item.getTeamAmount())));
            numberProgressBar.setProgress((int) Math.ceil(decomposedSum));

            NumberProgressBar numberProgressBar2 = (NumberProgressBar) helper.getView(R.id.number_progress_bar_2);
            numberProgressBar2.setMax(100);
            numberProgressBar2.setProgress((int) Math.ceil(decomposedRate));

            helper.setText(R.id.tv_decomposed, "已分解" + String.format("%.2f", decomposedRate) + "%");
        }
    }

    /**
     * One item per member. Its two inputs write back into the row bean and into purchaserAimsDtos
     * when they lose focus.
     */
    public class SettingChildAdapter extends BaseQuickAdapter<PerformanceTargetSetting.RowsBeanX.RowsBean, BaseViewHolder> {

        public SettingChildAdapter() {
            super(R.layout.item_member_performance_target_setting_child, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PerformanceTargetSetting.RowsBeanX.RowsBean item) {
            helper.setText(R.id.tv_userName, item.getUserName());
            helper.setText(R.id.tv_bfAmount, item.getBfAmount());
            // A previous-month amount of 0 shows "0.0%" instead of dividing by it. Otherwise the
            // rate is bfTotalMoney / bfAmount, formatted by CommUtil.
            if (Double.valueOf(item.getBfAmount()) == 0) {
                helper.setText(R.id.bf_bfRate, "0.0%");
            } else {
                helper.setText(R.id.bf_bfRate, CommUtil.formatPercentage(Double.valueOf(item.getBfTotalMoney()) / Double.valueOf(item.getBfAmount())));
            }

            final EditText ediAmount = (EditText) helper.getView(R.id.edi_Amount);
            LinearLayout llPercentage = (LinearLayout) helper.getView(R.id.ll_percentage);
            final EditText ediPercentage = (EditText) helper.getView(R.id.edi_percentage);

            // Only the input for the current mode is shown and filled from the bean.
            if (item.isShowRate()) {
                ediAmount.setVisibility(View.GONE);
                llPercentage.setVisibility(View.VISIBLE);
                ediPercentage.setText(item.getRate());
            } else {
                ediAmount.setVisibility(View.VISIBLE);
                llPercentage.setVisibility(View.GONE);
                ediAmount.setText(item.getAmount());
            }
            // On gaining focus the field becomes edicheck; on losing focus it checks and commits
            // the amount.
            ediAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String text = ediAmount.getText().toString();
                        // Empty input becomes "0.00" for both amount and rate, so the member
                        // counts as zero in the sums.
                        if (TextUtils.isEmpty(text)) {
                            ediAmount.setText("0.00");
                            item.setAmount("0.00");
                            item.setRate("0.00");
                        } else {
                            // Adds up the other members' amounts. This child adapter has no
                            // header, so the layout position matches the data index being skipped.
                            List<PerformanceTargetSetting.RowsBeanX.RowsBean> data = getData();
                            Double decomposedsum = 0.0;
                            for (int i = 0; i < data.size(); i++) {
                                if (helper.getLayoutPosition() == i) {

                                } else {
                                    if (!TextUtils.isEmpty(data.get(i).getAmount())) {
                                        decomposedsum = decomposedsum + Double.valueOf(data.get(i).getAmount());
                                    }
                                }
                            }

                            // The entry may not exceed the team total minus the others. For
                            // example, a total of 1000 with 600 already set allows 400, while 450
                            // shows a toast and leaves the bean's old amount in place. The refresh
                            // below rebinds the row from the bean, so the rejected text is
                            // replaced by that old amount.
                            if (Double.valueOf(text) > Double.valueOf(item.getTeamAmount()) - decomposedsum) {
                                ToastUtil.showToast("输入的目标超总目标，请重新输入");
                            } else {
                                ediAmount.setText(text);
                                item.setAmount(text);
                            }
                        }

                        //发广播
                        EventBus.getDefault().post(new RefreshTargetSettingEvent());
                        //添加数据
                        for (int i = 0; i < purchaserAimsDtos.size(); i++) {
                            // Drops the member's earlier pending entry so that the new bean below
                            // replaces it.
                            if (purchaserAimsDtos.get(i).getFkUserId().equals(item.getFkUserId())) {
                                purchaserAimsDtos.remove(i);
                            }
                        }
                        // The bean carries the bean's current amount, which is the old amount if
                        // the entry was rejected, aims type "0", and the selected month in
                        // "yyyy-MM" form.
                        TargetSettingSave.PurchaserAimsDtosBean saveBean = new TargetSettingSave.PurchaserAimsDtosBean();
                        saveBean.setPkId(item.getPkId());
                        saveBean.setFkUserId(item.getFkUserId());
                        saveBean.setAimsType("0");
                        saveBean.setName(item.getUserName());
                        saveBean.setTargetAmount(item.getAmount());
                        saveBean.setSdate(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"));
                        purchaserAimsDtos.add(saveBean);

                        LogUtil.e("fkUserId======"+item.getFkUserId());
                    } else {
                        // Remembered so that a list touch or save can clear this field's focus and
                        // trigger the commit above.
                        edicheck = ediAmount;
                    }

                }
            });


            // Percent-mode counterpart of the amount listener: it checks against 100% and converts
            // the percentage into an amount.
            ediPercentage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String text = ediPercentage.getText().toString();
                        // Empty input nulls amount and rate, so the sums, which skip empty values,
                        // leave this member out.
                        if (TextUtils.isEmpty(text)) {
                            ediPercentage.setText("");
                            item.setAmount(null);
                            item.setRate(null);
                        } else {
                            // Adds up the other members' rates, skipping this row's own index.
                            List<PerformanceTargetSetting.RowsBeanX.RowsBean> data = getData();
                            Double decomposedsum = 0.0;
                            for (int i = 0; i < data.size(); i++) {
                                if (helper.getLayoutPosition() == i) {

                                } else {
                                    if (!TextUtils.isEmpty(data.get(i).getRate())) {
                                        decomposedsum = decomposedsum + Double.valueOf(data.get(i).getRate());
                                    }
                                }
                            }
                            // The percentage may not exceed 100 minus the others' rates. For
                            // example, with 60 already used, up to 40 is accepted.
                            if (Double.valueOf(text) > 100 - decomposedsum) {
                                ToastUtil.showToast("输入的比率超总目标，请重新输入");
                            } else {
                                // Amount = percentage × team total / 100. For example, 25 of 1000
                                // stores "250.0". The rate is recomputed from that amount when the
                                // refresh rebinds the team row.
                                Double amountdecomposedsum = (Double.valueOf(text) * Double.valueOf(item.getTeamAmount()));
                                item.setAmount("" + amountdecomposedsum / 100);
                            }

                        }
                        //发广播
                        EventBus.getDefault().post(new RefreshTargetSettingEvent());

                        //添加数据
                        for (int i = 0; i < purchaserAimsDtos.size(); i++) {
                            if (purchaserAimsDtos.get(i).getFkUserId().equals(item.getFkUserId())) {
                                purchaserAimsDtos.remove(i);
                            }
                        }
                        // As in the amount path, the queued target is an amount, here derived from
                        // the percentage.
                        TargetSettingSave.PurchaserAimsDtosBean saveBean = new TargetSettingSave.PurchaserAimsDtosBean();
                        saveBean.setFkUserId(item.getFkUserId());
                        saveBean.setAimsType("0");
                        saveBean.setName(item.getUserName());
                        saveBean.setTargetAmount(item.getAmount());
                        purchaserAimsDtos.add(saveBean);
                    } else {
                        // Remembered so that a list touch or save can clear this field's focus and
                        // commit the percentage.
                        edicheck = ediPercentage;
                    }
                }
            });

        }
    }
}
