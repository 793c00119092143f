/*
 * Shows a paged, filterable list of sale return orders fetched with request code 2001005, and
 * opens a detail screen for a tapped row. Pull-to-refresh resets page to 1 and load-more advances
 * it. getDataList builds each request from page, the status index and the filter fields; its
 * callback replaces responses on page 1 or appends to it, and a single adapter displays that list.
 * The filter popup opens from the right title image and binds its views through setDataListener,
 * which routes their clicks to onClick. There the filters are filled through list overlays and a
 * date-time dialog, the range is validated in check, and the popup closes before setRefreshing is
 * called on the list helper. Filter values stay in fields between requests, and index is also
 * written to the saved-instance bundle.
 */
package com.draratra.eshangle.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.Eclound_ReturnOrder_ToDetailSerializable;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.Eclound_PayStyleEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_SaleReturnOrderListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundReturnOrderDetailActitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundReturnOrderFilterWindow;
import com.draratra.eshangle.view.adapter.Eclound_SaleReturn_OrderListAdapter;
import com.draratra.eshangle.view.widget.EditItem;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.window.TimePopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.WeakHashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.lang.StringUtils;

/**
 * Serves as the list's item-click listener and the tab-change listener, and its onClick handles
 * the filter popup's views.
 */
public class EcloundReturnOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {

    /**
     * Rows shown by the list. A page 1 reply replaces them and later pages append, and item clicks
     * index into this list by row id.
     */
    private ArrayList<Eclound_SaleReturnOrderListEnitity> responses = new ArrayList<>();
    private View view;
    private PullToRefreshUtil pullToRefrshUtil;
    private BaseAdapter baseAdapter;
    private TipsLayout tipLayout;
    /**
     * Starts at 1 and pullToRefresh sets it back to 1. getDataList captures the value so its
     * callbacks can tell whether the field moved in the meantime.
     */
    private int page = 1;//当前分页
    /**
     * Order status filter sent as orderStatus. The empty string sends no status, which is the case
     * with the no-argument constructor.
     */
    private String index = "";
    private RelativeLayout contentView;
    private ListView returnResonlelv;
    private RelativeLayout rl_translayout;
    private TextView tv_cancel;
    private PopupWindow timeStyleWindow;
    private ListView timeStylelv;
    private TextView tv_title;
    private EcloundReturnOrderFilterWindow window;
    private TimePopupWindow timeWindow;
    private EditItem etOrderNum;
    private EditItem etMemberName;
    private EditItem etPhone;
    private EditItem etReturnReson;
    private EditItem etStartTime;
    private EditItem etEndTime;
    private EditItem etTimePoint;
    private TextView tvEnter;
    private String saleOrderCode = "";//订单编号
    private String memberName = "";//会员名称
    private String phone = "";//手机号码
    private String payTypeId = "";//支付方式id
    private String beginDate = "";//开始时间
    private String endDate = "";//结束时间
    /**
     * Set to a code from 1 to 4 by MyTimeStyleOnItemClicklistener from the chosen label; while
     * empty, no searchType is sent.
     */
    private String searchType = "";//查询类型（1. 时间节点）
    /**
     * Last date and time confirmed in the date-time dialog. The start and end fields share these
     * values, and arrive_month is 1-based.
     */
    private int arrive_year;
    private int arrive_day;
    private int arrive_month;
    private int arrive_hour;
    private int arrive_min;
    private AlertDialog dateTimeDialog;
    private ListView payStylelv;
    private ArrayList<Eclound_PayStyleEnitity> listPay;
    private ArrayList<String> listTime;
    private ArrayList<String> listReson;
    /**
     * Sent as reasons: every picked reason plus at most one typed reason. A reason picked twice
     * appears twice.
     */
    private ArrayList<String> resons = new ArrayList<>();
    /**
     * Comma-terminated text of the picked reasons shown in the reason field; picking A and then B
     * gives "A,B,".
     */
    private String resonsTr = "";
    /**
     * The typed reason last added to resons, kept so the next search can remove it before adding
     * the new one.
     */
    private String typedReson = "";
    //下拉上拉刷新
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String type) {
            // A refresh restarts at the first page, so the success callback clears the old rows.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The page is advanced before the request and is moved back when the request
            // errors or fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    public EcloundReturnOrderListFragment() {
    }

    /**
     * Tab-specific constructor; index becomes the orderStatus filter.
     */
    public EcloundReturnOrderListFragment(String index) {
        this.index = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the status filter after recreation, falling back to the constructor's value
            // when the bundle lacks the key.
            index = savedInstanceState.getString("index", index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("index", index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        //清空桌面图标角标
        try {
            // Clears the launcher badge. Failures are caught and printed so they don't stop the
            // list setup below.
            ShortcutBadger.removeCount(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wires the pull-to-refresh list inside the inflated layout to pullRefreshListener.
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
    }

    @Override
    protected void initListener() {
        pullToRefrshUtil.setOnItemClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
    }

    @Override
    protected void initData() {
        // The first load uses page 1 and whatever filters are already set.
        getData();
    }


    /**
     * The adapter is built once around responses. Later loads change that list in place and only
     * call notifyDataSetChanged, so responses must not be reassigned.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new Eclound_SaleReturn_OrderListAdapter(getActivity(), responses, R.layout.eclound_salereturn_order_listitem_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        getDataList(page);
    }

    private void getDataList(final int page) {
        // Only non-empty filters are added, so an empty field leaves that filter out of the
        // request entirely.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", page);
        // Twelve rows per page.
        params.put("pageSize", 12);
        if (!"".equals(index)) {
            params.put("orderStatus", index);
        }
        if (!"".equals(saleOrderCode)) {
            params.put("code", saleOrderCode);
        }
        if (!"".equals(memberName)) {
            params.put("memberName", memberName);
        }
        if (!"".equals(phone)) {
            params.put("memberPhone", phone);
        }
        if (resons.size() != 0) {
            // The reasons list itself is passed as the value.
            params.put("reasons", resons);
        }
        if (!"".equals(searchType)) {
            params.put("searchType", searchType);
        }
        if (!"".equals(beginDate)) {
            params.put("beginDate", beginDate);
        }
        if (!"".equals(endDate)) {
            params.put("endDate", endDate);
        }
        // Wraps the filter map with the class name and the request code before sending.
        WeakHashMap<String, Object> paramsT = RequestParamsManager.addParams(className, "2001005", params);
        RequestManager.reqAPI(mActivity, paramsT, "2001005", className, true,
                new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String msg) throws Exception {
                        // The page here is the value captured when the request was built, not the
                        // field, so a late reply still decides correctly between clearing and
                        // appending.
                        if (page == 1) {
                            responses.clear();
                        }
                        responses.addAll(ParseResponse.getRespList(msg, Eclound_SaleReturnOrderListEnitity.class));
                        pullToRefrshUtil.onRefreshComplete();
                        // The empty tip shows only when page 1 came back empty. On later pages it
                        // is hidden, and the rows loaded so far stay.
                        if (page == 1 && ParseResponse.getRespList(msg, ResSaleOutStockEnitity.class) != null &&
                                ParseResponse.getRespList(msg, ResSaleOutStockEnitity.class).size() == 0) {
                            tipLayout.setVisibility(View.VISIBLE);
                            tipLayout.show(4);
                        } else {
                            tipLayout.setVisibility(View.GONE);
                        }
                        setAdapter();
                    }

                    @Override
                    public void onError(String errorCode, String msg) throws Exception {
                        // Undoes loadMore's advance only if nothing else moved the page since. For
                        // example, page goes from 2 to 3 and request 3 fails, so page returns to
                        // 2. If a pull refresh has already reset the page to 1, it stays 1.
                        if (page > 1 && EcloundReturnOrderListFragment.this.page == page) {
                            EcloundReturnOrderListFragment.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        // Same rollback as onError, without a toast.
                        if (page > 1 && EcloundReturnOrderListFragment.this.page == page) {
                            EcloundReturnOrderListFragment.this.page--;
                        }
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), EcloundReturnOrderDetailActitity.class);
        // id is used as the index into responses. The detail screen receives pkId, that index as
        // position, and the whole row list wrapped in the serializable.
        String pkId = responses.get((int) id).getPkId();
        responses.get((int) id).getAssessState();
        responses.get((int) id).getOrderHandleStatus();
        intent.putExtra("pkId", pkId);
        intent.putExtra("position",(int)id);
        /*自定义实体*/
        Eclound_ReturnOrder_ToDetailSerializable serializable = new Eclound_ReturnOrder_ToDetailSerializable();
        serializable.setDatas(responses);
        intent.putExtra("data", serializable);
        startActivity(intent);
    }

    /**
     * 当父类切换页面的时候刷新数据
     *
     * @param position
     */
    @Override
    public void pageSelect(int position) {
        // Makes the same setRefreshing call as a successful search, so switching to this tab and
        // searching go through one path.
        pullToRefrshUtil.setRefreshing(false);
    }


    @Override
    public void rightClick(Button btnRight, ImageView ivImg) {
        // Only the image button opens the filter popup; a text-button click does nothing here.
        if (ivImg.getId() == R.id.imvRight) {
            // The popup is created once and reused, so its bound views and the filter fields
            // persist between openings.
            if (window == null) {
                window = new EcloundReturnOrderFilterWindow(getActivity(), setDataListener);
            }
            window.show(getActivity().findViewById(R.id.tvTitle));
        }
    }

    /*弹出框Listener*/
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {

        // Binds the popup's views to the fields that onClick compares against, then makes this
        // fragment their click listener.
        @Override
        public void setData(View container) {
            tvEnter = (TextView) container.findViewById(R.id.tvEnter);
            etOrderNum = (EditItem) container.findViewById(R.id.etOrderNum);
            etMemberName = (EditItem) container.findViewById(R.id.etMemberName);
            etPhone = (EditItem) container.findViewById(R.id.etPhone);
            etReturnReson = (EditItem) container.findViewById(R.id.etReturnReson);
            etTimePoint = (EditItem) container.findViewById(R.id.etTimePoint);
            etStartTime = (EditItem) container.findViewById(R.id.etStartTime);
            etEndTime = (EditItem) container.findViewById(R.id.etEndTime);
            contentView = (RelativeLayout) container.findViewById(R.id.rl_eclound_compoplayout);
            // rl_translayout and tv_cancel both hide contentView, the overlay that hosts the
            // reason and time-point lists.
            rl_translayout = (RelativeLayout) contentView.findViewById(R.id.rl_translayout);
            tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            // The keyboard is hidden for the two time fields and their input type is set to
            // TYPE_NULL, since their values come from showDateTimeDialog.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etStartTime.getWindowToken(), 0); //强制隐藏键盘
            imm.hideSoftInputFromWindow(etEndTime.getWindowToken(), 0); //强制隐藏键盘
            etStartTime.setEditInputType(InputType.TYPE_NULL);
            etEndTime.setEditInputType(InputType.TYPE_NULL);
            tvEnter.setText("查询");
            container.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back area only closes the popup, without running a search.
                    window.close();
                }
            });
            rl_translayout.setOnClickListener(EcloundReturnOrderListFragment.this);
            tv_cancel.setOnClickListener(EcloundReturnOrderListFragment.this);
            tvEnter.setOnClickListener(EcloundReturnOrderListFragment.this);
            etReturnReson.setOnClickListener(EcloundReturnOrderListFragment.this);
            etTimePoint.setOnClickListener(EcloundReturnOrderListFragment.this);
            etStartTime.setOnClickListener(EcloundReturnOrderListFragment.this);
            etEndTime.setOnClickListener(EcloundReturnOrderListFragment.this);
            // Clicks on the overlay itself reach onClick but match no branch there beyond
            // super.onClick.
            contentView.setOnClickListener(EcloundReturnOrderListFragment.this);
        }
    };


    @Override
    public boolean leftClick(ImageView ivImg) {
        return false;
    }

    /*判断时间大小*/
    private boolean check() {
        // Copies the start and end field values into beginDate and endDate, and returns false only
        // when both are set and the end is earlier than the start. A field that is empty or still
        // shows its placeholder leaves the matching date as it was after the previous search.
        String beginDateT = "";
        Date d1 = null;
        Date d2 = null;
        if (!"".equals(etStartTime.getValue()) &&
                !"开始时间".equals(etStartTime.getValue())) {
            // The pattern matches what showDateTimeDialog writes, yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                d1 = format.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            beginDate = format.format(d1);
        }
        if (!"".equals(etEndTime.getValue()) &&
                !"结束时间".equals(etEndTime.getValue())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                d1 = format.parse(etEndTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
                d1 = null;
            }
            endDate = format.format(d1);
        }
        if (!"".equals(etStartTime.getValue()) &&
                !"".equals(etEndTime.getValue()) &&
                !"开始时间".equals(etStartTime.getValue()) &&
                !"结束时间".equals(etEndTime.getValue())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                d1 = format.parse(etEndTime.getValue());
                d2 = format.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endDate = format.format(d1);
            beginDate = format.format(d2);
            // Stripping the separators turns each value into a 14-digit yyyyMMddHHmmss number, so
            // numeric order is time order. For example, 08:30:00 and 17:05:00 on one day end in
            // 083000 and 170500, and the later time gives the larger number.
            beginDateT = beginDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            String endDateT = endDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            if (parseLongStr(endDateT) < parseLongStr(beginDateT)) {
                ToastUtil.showToast("结束时间不能小于开始时间");
                // The search is blocked and the popup stays open.
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Empty input gives 0. Any other text goes to Long.parseLong, which throws
     * NumberFormatException on non-digits.
     */
    public long parseLongStr(String beginDateT) {
        if (beginDateT.length() == 0 || beginDateT == null) {
            return 0;
        } else {
            return Long.parseLong(beginDateT);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == etTimePoint) {
            showTimeStyleWindow();
        } else if (v == etStartTime) {
            showDateTimeDialog(etStartTime);
        } else if (v == etEndTime) {
            showDateTimeDialog(etEndTime);
        } else if (v.getId() == R.id.tvEnter) {
            // Search: copies the text fields into the filters that getDataList sends.
            memberName = etMemberName.getText().toString();
            saleOrderCode = etOrderNum.getText().toString();
            phone = etPhone.getText().toString();
            // A reason typed into the field joins the picked ones, in place of the one typed before.
            String tr = etReturnReson.getText().toString();
            // remove takes out one occurrence of the earlier typed text, so repeated searches
            // don't pile up copies; an empty entry is not added.
            resons.remove(typedReson);
            typedReson = tr;
            if(!"".equals(tr)){
                resons.add(tr);
            }
            // The popup closes only for a valid time range; setRefreshing on the list helper then
            // follows, as in pageSelect.
            if (check()) {
                window.close();
                pullToRefrshUtil.setRefreshing(false);
            }
        } else if (v == tv_cancel) {
            // Cancel and the translucent area only hide the list overlay and keep any choices
            // already made.
            contentView.setVisibility(View.GONE);
        } else if (v == rl_translayout) {
            contentView.setVisibility(View.GONE);
        } else if (v == etReturnReson) {
            showReturnResonWindow();
        }
    }

    /**
     * Each pick appends to both the display text and resons, then hides the overlay. Nothing here
     * removes a picked reason.
     */
    private class MyReturnResonOnItemClicklistener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String str = listReson.get(position);
            resonsTr = resonsTr + str + ",";
            etReturnReson.setValue(resonsTr);
            resons.add(str);
            contentView.setVisibility(View.GONE);
        }
    }

    public class MyTimeStyleOnItemClicklistener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String str = listTime.get(position);
            // Maps the label to its searchType code; for example, 审核时间 gives 2. Only the four
            // labels from showTimeStyleWindow can be chosen, so one branch always matches.
            if ("申请时间".equals(str)) {
                searchType = "1";
            } else if ("审核时间".equals(str)) {
                searchType = "2";
            } else if ("退货时间".equals(str)) {
                searchType = "3";
            } else if ("退款时间".equals(str)) {
                searchType = "4";
            }
            etTimePoint.setValue(str);
            contentView.setVisibility(View.GONE);
        }
    }

    //自定义方法
    private void showReturnResonWindow() {
        // Shows the shared overlay and loads it with the fixed reason list. showTimeStyleWindow
        // reuses the same ListView, so its adapter and click listener are replaced on each open.
        contentView.setVisibility(View.VISIBLE);
        tv_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("退货原因");
        returnResonlelv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        // Rebuilt on each open; MyReturnResonOnItemClicklistener reads it by position.
        listReson = new ArrayList<>();
        listReson.add("与实物不符");
        listReson.add("发错货");
        listReson.add("不喜欢");
        listReson.add("价格变化");
        listReson.add("质量问题");
        listReson.add("规格不符");
        listReson.add("快递延迟");
        listReson.add("其它");
        ArrayAdapter<String> msgAdapter = new ArrayAdapter<String>(getActivity(), R.layout.eclound_compopwindow_lvitem_layout, listReson);
        returnResonlelv.setOnItemClickListener(new MyReturnResonOnItemClicklistener());
        returnResonlelv.setAdapter(msgAdapter);
    }

    //自定义时间弹出框
    private void showDateTimeDialog(final EditItem v) {
        View viewT = View.inflate(getActivity(), R.layout.eclound_saleorder_datetime_dialoglayout, null);
        final DatePicker datePicker = (DatePicker) viewT.findViewById(R.id.new_act_date_picker);
        final TimePicker timePicker = (TimePicker) viewT.findViewById(R.id.new_act_time_picker);
        int year;
        int month;
        int day;
        // An empty field starts the pickers at the current date and time and caps the date at
        // today. A filled field reopens at the last confirmed arrive_* values, which may come from
        // the other time field.
        if (StringUtils.isEmpty(v.getText().toString())) {
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH);
            day = now.get(Calendar.DAY_OF_MONTH);
        } else {
            year = arrive_year;
            // arrive_month is stored 1-based, the picker expects 0-based
            month = arrive_month - 1;
            day = arrive_day;
        }
        datePicker.init(year, month, day, null);
        int hour;
        int min;
        if (StringUtils.isEmpty(v.getText().toString())) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            min = now.get(Calendar.MINUTE);
            datePicker.setMaxDate(now.getTimeInMillis());
        } else {
            hour = arrive_hour;
            min = arrive_min;
        }
        // The 24-hour view keeps the hour written below within 00-23.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(min);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(viewT);
        if (v == etStartTime) {
            builder.setTitle("开始时间");
        } else {
            builder.setTitle("结束时间");
        }
        // On OK the pick is stored in arrive_* and written zero-padded as yyyy-MM-dd HH:mm:00, the
        // format that check parses. For example, month 3, hour 9 and minute 5 give -03- and
        // 09:05:00.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                arrive_year = datePicker.getYear();
                // DatePicker months are 0-based, so 1 is added here.
                arrive_month = datePicker.getMonth() + 1;
                arrive_day = datePicker.getDayOfMonth();
                arrive_hour = timePicker.getCurrentHour();
                arrive_min = timePicker.getCurrentMinute();
                String month = arrive_month < 10 ? "0" + arrive_month : arrive_month + "";
                String day = arrive_day < 10 ? "0" + arrive_day : arrive_day + "";
                String hour = arrive_hour < 10 ? "0" + arrive_hour : arrive_hour + "";
                String min = arrive_min < 10 ? "0" + arrive_min : arrive_min + "";
                String date = arrive_year + "-" + month + "-" + day;
                String time = hour + ":" + min + ":00";
                v.setValue(date + " " + time);
            }
        });
        dateTimeDialog = builder.create();
        dateTimeDialog.show();
    }


    /**
     * Uses the same overlay and ListView as the reason list, filled with the four time-point
     * labels that MyTimeStyleOnItemClicklistener maps to searchType.
     */
    private void showTimeStyleWindow() {
        contentView.setVisibility(View.VISIBLE);
        tv_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("时间节点");
        timeStylelv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        listTime = new ArrayList<>();
        listTime.add("申请时间");
        listTime.add("审核时间");
        listTime.add("退货时间");
        listTime.add("退款时间");
        ArrayAdapter<String> msgAdapter = new ArrayAdapter<String>(getActivity(), R.layout.eclound_compopwindow_lvitem_layout, listTime);
        timeStylelv.setOnItemClickListener(new MyTimeStyleOnItemClicklistener());
        timeStylelv.setAdapter(msgAdapter);
    }
}
