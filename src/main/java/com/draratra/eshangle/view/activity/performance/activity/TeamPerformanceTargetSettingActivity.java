/*
 * Shows a team's monthly performance targets and saves edited targets back to the server. initData
 * picks a month from the "date" extra, or the current time if it is empty, fills the header, and
 * calls request900010, whose result updateUI hands to SettingAdapter. Each row's amount field is
 * committed when it loses focus: the row item is updated and a save bean is queued in
 * purchaserAimsDtos. The save button first clears focus on the field in edicheck so the last edit
 * is queued, then sends the list with request900009. The header can also pick another month, which
 * reloads the list, or switch to the member target screen.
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
import com.draratra.eshangle.controller.parse.ParseRequest;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.PerformanceTargetSetting;
import com.draratra.eshangle.view.activity.performance.entity.TargetSettingSave;
import com.draratra.eshangle.view.activity.performance.event.RefreshTargetSettingEvent;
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

//团队业绩目标设置
public class TeamPerformanceTargetSettingActivity extends BaseActivity {
    private LinearLayout llTargetType;//目标灰色弹框切换
    private View headerView;//头布局

    private ImageView ivBack;//返回
    private LinearLayout llItemTitle;//目标item头部
    private TextView tvTargetType;
    private TextView tvBfTargetTitle;//上月目标标题
    private TextView tvTargetTitle;//目标标题
    private TextView tvYear;//年
    private TextView tvMonth;//月
    private TextView tvSumAmuountTitle;//总目标标题
    private TextView tvSumAmuount;//总销售金额
    private TextView tvTreamNum;//团队数量
    private TextView tvTeam;//团队
    private ImageView imgTarget;//标题icon
    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;

    /**
     * Last parsed 900010 response. It stays null until a request succeeds, and updateUI does
     * nothing while it is null.
     */
    private PerformanceTargetSetting mTargetSetting;
    private String currentYear;//当前年
    private String currentMonth;//当前月
    /**
     * Full "yyyy-MM-dd HH:mm:ss" string for the chosen month. Both the 900010 query month and each
     * save bean's sdate are cut from it as "yyyy-MM".
     */
    private String currentYearMonthDate;//当前年月日

    //保存请求参数
    private List<TargetSettingSave.PurchaserAimsDtosBean> purchaserAimsDtos = new ArrayList<>();
    /**
     * Amount field that most recently gained focus. Clearing its focus on a list touch or on save
     * fires its focus listener, which commits the typed value into purchaserAimsDtos.
     */
    private EditText edicheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for any view lookups
        // made during that call.
        setContentView(R.layout.activity_target_setting_reyclerview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent, and its views are found through headerView, not
        // the activity, because it lives inside the RecyclerView.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_performance_target_setting, null);//rv的头布局xml

        llTargetType = headerView.findViewById(R.id.ll_target_type);
        tvTargetType = headerView.findViewById(R.id.tv_target_type);
        tvTargetType.setText("成员目标");
        llItemTitle = headerView.findViewById(R.id.ll_team_target_setting_item);
        llItemTitle.setVisibility(View.VISIBLE);
        tvBfTargetTitle = headerView.findViewById(R.id.tv_bf_target_title);
        tvTargetTitle = headerView.findViewById(R.id.tv_target_title);

        tvYear = headerView.findViewById(R.id.tv_year);
        tvMonth = headerView.findViewById(R.id.tv_month);
        tvSumAmuountTitle = headerView.findViewById(R.id.tv_sumAmuount_title);
        tvSumAmuount = headerView.findViewById(R.id.tv_sumAmuount);
        tvTreamNum = headerView.findViewById(R.id.tv_treamNum);
        tvTeam = headerView.findViewById(R.id.tv_team);
        imgTarget = headerView.findViewById(R.id.img_icon_target);

        ivBack = findViewById(R.id.imvBack);
        //recyclerView
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        llTargetType.setOnClickListener(this);
        headerView.findViewById(R.id.ll_select_month).setOnClickListener(this);
        headerView.findViewById(R.id.ll_target_grade).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Touching the list drops focus from the field being edited, so its value is committed
        // before the user scrolls away from that row.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edicheck != null) {
                    edicheck.clearFocus();
                }
                // Returning false leaves the touch unconsumed, so scrolling and taps on rows still
                // work.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("业绩目标设置");
        imgTarget.setImageResource(R.drawable.icon_team_target);
        // An empty or missing extra falls back to the current time. Otherwise year, month and full
        // date are all reformatted from the passed string.
        String date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            currentYear = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy");//yyyy
            currentMonth = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "MM");//MM
            currentYearMonthDate = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getTime(DateTimeUtil.getCurrentTimeLong()), "yyyy-MM-dd HH:mm:ss");//yyyy-MM-dd HH:mm:ss
        } else {
            currentYear = DateTimeUtil.convertTimeToFormat(date, "yyyy");//yyyy
            currentMonth = DateTimeUtil.convertTimeToFormat(date, "MM");//MM
            currentYearMonthDate = DateTimeUtil.convertTimeToFormat(date, "yyyy-MM-dd HH:mm:ss");//yyyy-MM-dd HH:mm:ss
        }

        tvYear.setText(currentYear);
        tvMonth.setText(currentMonth);
        tvSumAmuountTitle.setText(currentMonth + "月份业绩目标(总)");//销售汇总文字
        setTargetTitleDate(currentYearMonthDate);
        tvTeam.setText("团队目标");

        request900010(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"));
    }

    /**
     * Sets both column titles. The previous-month title uses the month of
     * DateTimeUtil.getBfMonthTime(dateTime), and the current title uses the month of dateTime
     * itself.
     */
    private void setTargetTitleDate(String dateTime) {
        String bfMonth = DateTimeUtil.convertTimeToFormat(DateTimeUtil.getBfMonthTime(dateTime), "MM");
        tvBfTargetTitle.setText(bfMonth + "月业绩目标");

        String month = DateTimeUtil.convertTimeToFormat(dateTime, "MM");
        tvTargetTitle.setText(month + "月份目标(￥)");
    }

    // 请求900010(获取团队目标设置列表)
    private void request900010(String date) {
        // The only parameter is sdate, the month in "yyyy-MM" form.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("sdate", date);// yyyy-MM 查询日期
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900010", params),
                "900010", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String retJson) throws Exception {
                        // The parsed response replaces any earlier one, and updateUI redraws the
                        // totals and rows from it.
                        mTargetSetting = ParseResponse.getRespObj(retJson, PerformanceTargetSetting.class);
                        updateUI();
                    }

                    @Override
                    public void onError(String tag, String retJson) throws Exception {
                        // The server's error text is shown as is. A network failure shows nothing
                        // and leaves the old data on screen.
                        ToastUtil.showToast(retJson);
                    }

                    @Override
                    public void onFailure() throws Exception {
                    }
                });
    }

    private void updateUI() {
        // Without parsed data the header totals and rows keep whatever they showed before.
        if (mTargetSetting == null) {
            return;
        }
        tvSumAmuount.setText(mTargetSetting.getSumAmuount());// 总销售金额
        tvTreamNum.setText(mTargetSetting.getTreamNum());//团队数量
        // setNewData replaces the adapter's whole list, so rows from a previously loaded month are
        // dropped.
        mAdapter.setNewData(mTargetSetting.getRows());// 集合

    }

    //recyclerView Adapter
    public class SettingAdapter extends BaseQuickAdapter<PerformanceTargetSetting.RowsBeanX, BaseViewHolder> {
        /**
         * Passing null data means the list starts empty until updateUI supplies rows.
         */
        public SettingAdapter() {
            super(R.layout.item_team_performance_target_setting, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PerformanceTargetSetting.RowsBeanX item) {
            helper.setText(R.id.tv_teamName, item.getTeamName());//团队名称
            helper.setText(R.id.tv_number, item.getNumber());//n个成员
            helper.setText(R.id.tv_teamBfAmount, item.getTeamBfAmount());//半份目标(￥)
            //半份达成率
            //0除法取不到结果
            double bcdcl = 0d;
            // Both amounts must be numeric strings for Double.valueOf. A zero target keeps the
            // rate at 0 instead of dividing by zero. With a total of 500 and a target of 1000 the
            // rate is 0.5, which formatPercentage then formats.
            if (Double.valueOf(item.getTeamBfAmount()) != 0) {
                bcdcl = Double.valueOf(item.getTeamBfTotalMoney()) / Double.valueOf(item.getTeamBfAmount());
            }
            helper.setText(R.id.tv_bfRate, CommUtil.formatPercentage(bcdcl));//半份达成率

            final EditText ediTeamAmount = helper.getView(R.id.edi_teamAmount);//目标金额(￥)
            ediTeamAmount.setText(item.getTeamAmount());

            // Android keeps only one focus listener per view, so each bind replaces the old one. A
            // recycled EditText therefore writes to the item it is bound to now.
            ediTeamAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On losing focus, empty input becomes "0.00" in both the field and the item.
                    // Any other text is stored unchanged.
                    if (!hasFocus) {
                        String teamAmount = ediTeamAmount.getText().toString();
                        if (TextUtils.isEmpty(teamAmount)) {
                            ediTeamAmount.setText("0.00");
                            item.setTeamAmount("0.00");
                        } else {
                            ediTeamAmount.setText(teamAmount);
                            item.setTeamAmount(teamAmount);
                        }
                        //修改了TarAmount需要通知更新总目标
                        EventBus.getDefault().post(new RefreshTargetSettingEvent());
                        // Entries for the same team are removed first, so the list is meant to
                        // hold at most one pending target per team.
                        for (int i = 0; i < purchaserAimsDtos.size(); i++) {
                            if (purchaserAimsDtos.get(i).getFkTeamId().equals(item.getFkTeamId())) {
                                purchaserAimsDtos.remove(i);
                            }
                        }
                        // The bean's sdate comes from the month current at commit time.
                        // purchaserAimsDtos is not cleared when the month changes, so edits to
                        // several months can be saved together.
                        TargetSettingSave.PurchaserAimsDtosBean purchaserAimsDtosBean = new TargetSettingSave.PurchaserAimsDtosBean();
                        purchaserAimsDtosBean.setPkId(item.getPkId());//pkid
                        purchaserAimsDtosBean.setFkTeamId(item.getFkTeamId());//团队id
                        purchaserAimsDtosBean.setAimsType("1");//团队为1
                        purchaserAimsDtosBean.setName(item.getTeamName());//名称
                        purchaserAimsDtosBean.setTargetAmount(item.getTeamAmount());//团队目标
                        purchaserAimsDtosBean.setSdate(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"));//月份
                        purchaserAimsDtos.add(purchaserAimsDtosBean);
                        LogUtil.e("fkUserId======" + item.getPkId());
                    } else {
                        // Gaining focus only records the field. The value is committed later, when
                        // focus leaves it.
                        edicheck = ediTeamAmount;
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_select_month://选择月份
                // The picked time resets year, month and both titles, redraws the rows, and
                // requests that month's targets. The rows are replaced once the response arrives.
                PickerUtil.initDateTimePiceker(this, false, new PickerUtil.GetTimeListener() {
                    @Override
                    public void GetTime(String time) {
                        currentYear = DateTimeUtil.convertTimeToFormat(time, "yyyy");
                        currentMonth = DateTimeUtil.convertTimeToFormat(time, "MM");
                        currentYearMonthDate = DateTimeUtil.convertTimeToFormat(time, "yyyy-MM-dd HH:mm:ss");
                        setTargetTitleDate(currentYearMonthDate);
                        tvYear.setText(currentYear);
                        tvMonth.setText(currentMonth);
                        tvSumAmuountTitle.setText(currentMonth + "月份业绩目标(总)");
                        mAdapter.notifyDataSetChanged();

                        request900010(DateTimeUtil.convertTimeToFormat(currentYearMonthDate, "yyyy-MM"));
                    }
                });

                break;
            case R.id.ll_target_grade://目标等级
                startToActivity(PerformanceTargetGradeActivity.class);
                break;
            case R.id.ll_target_type://切换目标 成员目标
                // Opens the member target screen, passing the chosen date under the same "date"
                // key this screen reads, and closes this one so the two screens act as a toggle.
                startToActivity(new Intent(this, MemberPerformanceTargetSettingActivity.class)
                        .putExtra("date", currentYearMonthDate));
                finishToActivity();
                break;
            case R.id.tv_cancel://取消
                finishToActivity();
                break;
            case R.id.tv_save://保存
                // Clearing focus first runs the focus listener synchronously, which adds the
                // field's last value to purchaserAimsDtos before it is sent.
                if (edicheck != null) {
                    edicheck.clearFocus();
                }
                // Only rows whose fields lost focus after an edit are in this list. Rows that were
                // never touched are not sent.
                request900009(purchaserAimsDtos);//保存
                break;
        }
    }

    //900009(保存团队/成员目标设置)
    private void request900009(List<TargetSettingSave.PurchaserAimsDtosBean> purchaserAimsDtos) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The list is sent under the purchaserAimsDtos key as it is when the call is made.
        params.put("purchaserAimsDtos", purchaserAimsDtos);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "900009", params),
                "900009", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String tag, String retJson) throws Exception {
                        ToastUtil.showToast("保存成功");
                        // The screen closes only when saving succeeds. On error the server message
                        // is shown and all edits stay on screen.
                        finishToActivity();
                    }

                    @Override
                    public void onError(String tag, String retJson) throws Exception {
                        ToastUtil.showToast(retJson);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
        // After reqAPI returns, ParseRequest is reset and given the same list under the
        // purchaserAimsDtos key.
        ParseRequest.clear();
        ParseRequest.addHashtableList("purchaserAimsDtos", purchaserAimsDtos);
    }


}
