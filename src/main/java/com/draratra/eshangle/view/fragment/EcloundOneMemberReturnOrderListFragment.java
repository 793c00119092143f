/*
 * Shows one member's return orders as a paged pull-to-refresh list, filtered by a popup form, and
 * returns a tapped order to the host activity as its result. getDataList builds request "3001012"
 * from the filter fields and the page counter. On success it replaces the rows for page 1 or
 * appends them for later pages, then setAdapter creates or refreshes the adapter. setDataListener
 * binds the filter window's views and routes their clicks to onClick, which gathers the form,
 * checks the date range, closes the window and asks the list to refresh. The reason and time-node
 * pickers share one list view inside contentView, and the host must be an
 * EcloundOneMemberReturnOrderActivity because initListener casts it.
 */
package com.draratra.eshangle.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.Eclound_OneMemberOrderListEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_PayStyleEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.chatroomodel.EcloundOneMemberReturnOrderActivity;
import com.draratra.eshangle.view.activity.manage.chatroomodel.EcloundOneMemberReturnOrderFilterWindow;
import com.draratra.eshangle.view.adapter.Eclound_OneMemberReturn_OrderListAdapter;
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

import org.apache.commons.lang.StringUtils;

public class EcloundOneMemberReturnOrderListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, EcloundOneMemberReturnOrderActivity.OnPageSelectedListener {

    /**
     * Root view inflated in onCreateView, which initView searches for the pull-to-refresh list and
     * the tip layout.
     */
    private View view;
    private BaseAdapter baseAdapter;
    /**
     * The adapter shares this list, so onSuccess changes it in place and notifyDataSetChanged
     * shows the new rows.
     */
    private ArrayList<Eclound_OneMemberOrderListEnitity> responses = new ArrayList<Eclound_OneMemberOrderListEnitity>();

    private PullToRefreshUtil pullToRefrshUtil;
    /**
     * 1-based page counter. loadMore raises it before requesting, and a failed request for a later
     * page lowers it again.
     */
    private int page = 1;
    private TipsLayout tipLayout;
    private EcloundOneMemberReturnOrderFilterWindow window;
    /**
     * Sent as orderStatus with every request. It stays empty if the arguments carry no value.
     */
    private String index = "";
    private String saleOrderCode = "";
    private String memberName = "";
    private String phone = "";
    private String payTypeId = "";
    private String beginDate = "";
    private String endDate = "";
    /**
     * Set to "5" through "8" by the time-node picker and empty until a node is chosen.
     */
    private String searchType = "";
    private AlertDialog dateTimeDialog;
    /**
     * The last date and time confirmed in the dialog, with the month 1-based. The start and end
     * fields share these values.
     */
    private int arrive_month;
    private int arrive_year;
    private int arrive_day;
    private int arrive_hour;
    private int arrive_min;
    private TextView tvEnter;
    private RelativeLayout contentView;
    private RelativeLayout rl_translayout;
    private TextView tv_cancel;
    private TextView tv_title;
    private ListView timeStylelv;
    private ArrayList<String> listTime;
    private EditItem etOrderNum;
    private EditItem etMemberName;
    private EditItem etPhone;
    private EditItem etTimePoint;
    private ListView payStylelv;
    private EditItem etStartTime;
    private EditItem etEndTime;
    private ListView returnResonlelv;
    private ArrayList<String> listReson;
    /**
     * Reasons sent under "reasons". Each pick from the list appends one entry, and onClick adds or
     * swaps the typed one.
     */
    private ArrayList<String> resons = new ArrayList<String>();
    private EditItem etReturnReson;
    /**
     * Text shown in the reason field, built by appending each pick and a comma. For example,
     * picking "发错货" and then "不喜欢" shows "发错货,不喜欢,".
     */
    private String resonsTr = "";
    /**
     * Reason typed at the last query, kept so the next query can remove it from resons before
     * adding the new text.
     */
    private String typedReson = "";
    private ArrayList<Eclound_PayStyleEnitity> listPay;
    private TimePopupWindow timeWindow;
    private PopupWindow timeStyleWindow;
    private String memberId="";

    /**
     * index is sent as orderStatus and memberId as fkMemberId. Both are kept in the arguments, so
     * the fragment that the system recreates keeps them; the no-argument constructor alone leaves
     * both empty.
     */
    public EcloundOneMemberReturnOrderListFragment(String index,String memberId) {
        Bundle args = new Bundle();
        args.putString("index", index);
        args.putString("memberId", memberId);
        setArguments(args);
    }

    /**
     * The system uses this constructor when it recreates the fragment; initView then reads index
     * and memberId from the restored arguments.
     */
    public EcloundOneMemberReturnOrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        // With no arguments, index and memberId keep their empty defaults and are sent as empty
        // strings.
        if (getArguments() != null) {
            index = getArguments().getString("index");
            memberId = getArguments().getString("memberId");
        }
        // pullRefreshListener is a field initializer, so it already exists when this line runs.
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
    }

    @Override
    protected void initListener() {
        pullToRefrshUtil.setOnItemClickListener(this);
        // Registers with the host so the host can call pageSelect when its page changes. A host of
        // any other type throws ClassCastException here.
        EcloundOneMemberReturnOrderActivity olde = (EcloundOneMemberReturnOrderActivity) getActivity();
        olde.setPageSelectedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from the first page with the current filters each time the fragment
        // resumes.
        page = 1;
        getData();
    }

    @Override
    protected void initData() {
        // Requests whatever page is current, using the filter values already held in the fields.
        getData();
    }

    /**
     * The first successful response creates the adapter over responses and attaches it. Later
     * responses only notify, because the adapter holds the same list object.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new Eclound_OneMemberReturn_OrderListAdapter(getActivity(), responses, R.layout.eclound_salereturn_order_listitem_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    //获取数据
    private void getData() {
        getDataList(page);
    }

    /**
     * The parameter shadows the field. The callbacks compare the two to tell whether a newer
     * request has changed the page since this one started.
     */
    private void getDataList(final int page) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("currentPage", page);
        // Fixed page size of 12 rows per request.
        map.put("pageSize", 12);
        map.put("orderStatus", index);
        map.put("billCode", saleOrderCode);
        map.put("fkMemberId", memberId);
        map.put("payType", payTypeId);
        map.put("searchType", searchType);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        // The "reasons" key is left out entirely when no reason was picked or typed.
        if (resons.size() != 0) {
            map.put("reasons", resons);
        }
        WeakHashMap<String, Object> hashMap = RequestParamsManager.addParams(className, "3001012", map);
        RequestManager.reqAPI(getActivity(), hashMap, "3001012", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String errorCode, String responseData) throws Exception {
                // Page 1 comes from a refresh or a new filter, so the old rows are dropped rather
                // than appended to.
                if (page == 1) {
                    responses.clear();
                }

                responses.addAll(ParseResponse.getRespList(responseData, Eclound_OneMemberOrderListEnitity.class));
                pullToRefrshUtil.onRefreshComplete();
                // Only the size of the parsed list matters here. The empty tip shows only when
                // page 1 is empty; an empty later page hides the tip and keeps the earlier rows.
                if (page == 1 && ParseResponse.getRespList(responseData, ResSaleOutStockEnitity.class) != null && ParseResponse.getRespList(responseData, ResSaleOutStockEnitity.class).size() == 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipLayout.show(4);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }

                setAdapter();
            }

            @Override
            public void onFailure() throws Exception {
                // Example: loadMore moves page from 2 to 3. If that request fails while page is
                // still 3, page returns to 2, so the next loadMore asks for 3 again. The counter
                // is left alone for page 1, or when a newer request has already moved it.
                if (page > 1 && EcloundOneMemberReturnOrderListFragment.this.page == page) {
                    EcloundOneMemberReturnOrderListFragment.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage) throws Exception {
                if (page > 1 && EcloundOneMemberReturnOrderListFragment.this.page == page) {
                    EcloundOneMemberReturnOrderListFragment.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
                ToastUtil.showToast(errorMessage);
            }
        });
    }


    /**
     * Pull-down restarts at page 1 and scroll-end loads the next page. Both turn off the loading
     * indicator first, since the list shows its own refresh state.
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String s) {
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }

        @Override
        public void loadMore() {
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row id, not the position, as the index into responses. This relies on the
        // adapter's item ids matching row indexes.
        Eclound_OneMemberOrderListEnitity respontEnitity = responses.get((int) id);
        Intent intent = new Intent();
        // The order travels under "result" with RESULT_OK, and finishing the activity delivers it
        // to whoever started the activity.
        intent.putExtra("result",respontEnitity);
        getActivity().setResult(Activity.RESULT_OK,intent);
       getActivity().finish();
    }

    @Override
    public void pageSelect(int position) {
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void rightClick(Button btnRight, ImageView imvRight) {
        // The filter window is created once and then reused, so its fields keep their values
        // between openings. It opens anchored to the activity's title view.
        if (imvRight.getId() == R.id.imvRight) {
            if (window == null) {
                window = new EcloundOneMemberReturnOrderFilterWindow(getActivity(), setDataListener);
            }
            View viewWindow = getActivity().findViewById(R.id.tvTitle);
            window.show(viewWindow);
        }
    }

    @Override
    public boolean leftClick(ImageView imvRight) {
        return false;
    }

    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View view) {
            // Looks up the window's views and stores them in fields, so onClick can compare a
            // clicked view against them.
            tvEnter = (TextView) (view.findViewById(R.id.tvEnter));
            etOrderNum = (EditItem) view.findViewById(R.id.etOrderNum);
            etMemberName = (EditItem) view.findViewById(R.id.etMemberName);
            etPhone = (EditItem) view.findViewById(R.id.etPhone);
            etReturnReson = (EditItem) view.findViewById(R.id.etReturnReson);
            etTimePoint = (EditItem) view.findViewById(R.id.etTimePoint);
            etStartTime = (EditItem) view.findViewById(R.id.etStartTime);
            etEndTime = (EditItem) view.findViewById(R.id.etEndTime);
            contentView = (RelativeLayout) view.findViewById(R.id.rl_eclound_compoplayout);
            rl_translayout = (RelativeLayout) contentView.findViewById(R.id.rl_translayout);
            tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            // The date fields accept no typing (input type 0) and the keyboard is hidden, so
            // tapping them opens the date-time dialog instead.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etStartTime.getWindowToken(), 0); //强制隐藏键盘
            imm.hideSoftInputFromWindow(etEndTime.getWindowToken(), 0); //强制隐藏键盘
            etStartTime.setEditInputType(0);
            etEndTime.setEditInputType(0);
           tvEnter.setText("查询");
            view.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.close();
                }
            });
            // All of these views send their clicks to this fragment's onClick, which tells them
            // apart.
            rl_translayout.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
            tv_cancel.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
            tvEnter.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
            etReturnReson.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
            etTimePoint.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
            etStartTime.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
            etEndTime.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
            contentView.setOnClickListener(EcloundOneMemberReturnOrderListFragment.this);
        }
    };

    /**
     * Returns false only when both dates are set and the end comes before the start. A start or
     * end date that is set also updates beginDate or endDate. The placeholder texts "开始时间" and
     * "结束时间" count as not set.
     */
    private boolean check() {
        if (!"".equals(etStartTime.getValue()) && !"开始时间".equals(etStartTime.getValue())) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date beginDateStr = null;
            try {
                beginDateStr = formatter.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            beginDate = formatter.format(beginDateStr);
        }
        if (!"".equals(etEndTime.getValue()) && !"结束时间".equals(etEndTime.getValue())) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDateStr = null;
            try {
                endDateStr = formatter.parse(etEndTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endDate = formatter.format(endDateStr);
        }

        if (!"".equals(etStartTime.getValue())&&!"".equals(etEndTime.getValue())&&!"开始时间".equals(etStartTime.getValue())&&!"结束时间".equals(etEndTime.getValue())) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDateStr = null;
            Date beginDateStr = null;
            try {
                endDateStr = formatter.parse(etEndTime.getValue());
                beginDateStr = formatter.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endDate = formatter.format(endDateStr);
            beginDate = formatter.format(beginDateStr);
            // Removing the separators turns "yyyy-MM-dd HH:mm:ss" into 14 digits in yyyyMMddHHmmss
            // order, so comparing the numbers matches comparing the times.
            String beginDateKey = beginDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            String endDateKey = endDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            long begin = parseLongStr(beginDateKey);
            long end = parseLongStr(endDateKey);
            // Equal start and end times pass.
            if (end < begin) {
                ToastUtil.showToast("结束时间不能小于开始时间");
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Empty input gives 0. Otherwise Long.parseLong is used, which throws NumberFormatException on
     * any non-digit.
     */
    public long parseLongStr(String str) {
        if (str.length() == 0 || str == null) {
            return 0;
        }
        return Long.parseLong(str);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the clicked view is matched against the
        // filter window's fields.
        super.onClick(v);
        if (v == etTimePoint) {
            showTimeStyleWindow();
        } else if (v == etStartTime) {
            showDateTimeDialog(etStartTime);
        } else if (v == etEndTime) {
            showDateTimeDialog(etEndTime);
        } else if (v.getId() == R.id.tvEnter) {
            memberName = etMemberName.getText().toString();
            saleOrderCode = etOrderNum.getText().toString();
            phone = etPhone.getText().toString();
            // A reason typed into the field joins the picked ones, in place of the one typed before.
            String reson = etReturnReson.getText().toString();
            // Removing an empty typedReson, or one no longer present, leaves the list unchanged.
            resons.remove(typedReson);
            typedReson = reson;
            if (!"".equals(reson)) {
                resons.add(reson);
            }
            // On an invalid range the window stays open. The order number and reasons read above
            // are already stored.
            if (!check()) {
                return;
            }

            window.close();
            pullToRefrshUtil.setRefreshing(false);
        } else if (v == tv_cancel) {
            // Cancel and the shaded background only hide the picker panel and leave any current
            // selection unchanged.
            contentView.setVisibility(View.GONE);
        } else if (v == rl_translayout) {
            contentView.setVisibility(View.GONE);
        } else if (v == etReturnReson) {
            showReturnResonWindow();
        }
    }

    /**
     * The reason and time-node pickers use the same list view. Each opening sets a new adapter and
     * click listener, so a tap goes to whichever picker opened last.
     */
    private void showReturnResonWindow() {
        contentView.setVisibility(View.VISIBLE);
        tv_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("退货原因");
        returnResonlelv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        listReson = new ArrayList<String>();
        listReson.add("与实物不符");
        listReson.add("发错货");
        listReson.add("不喜欢");
        listReson.add("价格变化");
        listReson.add("质量问题");
        listReson.add("规格不符");
        listReson.add("快递延迟");
        listReson.add("其它");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.eclound_compopwindow_lvitem_layout, listReson);
        returnResonlelv.setOnItemClickListener(new MyReturnResonOnItemClicklistener());
        returnResonlelv.setAdapter(adapter);
    }

    private class MyReturnResonOnItemClicklistener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String reson = listReson.get(position);
            // Picks only ever append to the display text and to resons. onClick changes only the
            // typed reason.
            resonsTr =resonsTr+reson+",";
            etReturnReson.setValue(resonsTr);
            resons.add(reson);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog starts at the current time when the field is empty, or else at the last confirmed
     * arrive_* values. Because those values are shared, the end field can open at the value chosen
     * for the start.
     */
    private void showDateTimeDialog(final EditItem editItem) {
        View dialogView = View.inflate(getActivity(), R.layout.eclound_saleorder_datetime_dialoglayout, null);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.new_act_date_picker);

        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.new_act_time_picker);
        int year;
        int month;
        int day;
        if (StringUtils.isEmpty(editItem.getText().toString())) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = arrive_year;
            // arrive_month is stored 1-based, the picker expects 0-based months
            month = arrive_month - 1;
            day = arrive_day;
        }
        datePicker.init(year, month, day, null);
        int hour;
        int minute;
        if (StringUtils.isEmpty(editItem.getText().toString())) {
            Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            // A maximum date of now is set only when the field is empty, so only then are future
            // dates blocked.
            datePicker.setMaxDate(c.getTimeInMillis());
        } else {
            hour = arrive_hour;
            minute = arrive_min;
        }
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        if (editItem == etStartTime) {
            builder.setTitle("开始时间");
        } else {
            builder.setTitle("结束时间");
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                arrive_year = datePicker.getYear();
                arrive_month = datePicker.getMonth() + 1;
                arrive_day = datePicker.getDayOfMonth();
                arrive_hour = timePicker.getCurrentHour();
                arrive_min = timePicker.getCurrentMinute();

                // Each part is padded to two digits and seconds are fixed at 00. For example,
                // month 3, hour 9 and minute 5 become "03" and "09:05:00", the pattern check
                // parses.
                String mm = arrive_month < 10 ? "0" + arrive_month : "" + arrive_month;
                String dd = arrive_day < 10 ? "0" + arrive_day : "" + arrive_day;
                String hh = arrive_hour < 10 ? "0" + arrive_hour : "" + arrive_hour;
                String mi = arrive_min < 10 ? "0" + arrive_min : "" + arrive_min;
                String date = arrive_year + "-" + mm + "-" + dd;
                String time = hh + ":" + mi + ":00";
                editItem.setValue(date + " " + time);
            }
        });

        dateTimeDialog = builder.create();
        dateTimeDialog.show();

    }

    /**
     * Fills the shared picker with the four time nodes; a tap sets searchType and the field text.
     */
    private void showTimeStyleWindow() {
        contentView.setVisibility(View.VISIBLE);
        tv_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("时间节点");
        timeStylelv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        listTime = new ArrayList<String>();
        listTime.add("申请时间");
        listTime.add("审核时间");
        listTime.add("退货时间");
        listTime.add("退款时间");
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.eclound_compopwindow_lvitem_layout, listTime);
        timeStylelv.setOnItemClickListener(new MyTimeStyleOnItemClicklistener());
        timeStylelv.setAdapter(adapter);
    }


    public class MyTimeStyleOnItemClicklistener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String timeStyle = listTime.get(position);
            // Each of the four labels maps to one searchType code in list order, "5" for the first
            // through "8" for the last.
            if ("申请时间".equals(timeStyle)) {
                searchType = "5";
            } else if ("审核时间".equals(timeStyle)) {
                searchType = "6";
            } else if ("退货时间".equals(timeStyle)) {
                searchType = "7";
            } else if ("退款时间".equals(timeStyle)) {
                searchType = "8";
            }
            etTimePoint.setValue(timeStyle);
            contentView.setVisibility(View.GONE);
        }
    }
}
