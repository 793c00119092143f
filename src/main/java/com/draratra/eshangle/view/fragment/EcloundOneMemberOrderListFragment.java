/*
 * Shows one member's orders for a single order status as a paged pull-to-refresh list, fetched
 * from API "3001012" twelve rows at a time, and hands a tapped order back to the host activity.
 * Filter values (bill code, pay type, time-point type, begin and end date) are kept in fields that
 * every page request sends. A popup filter window supplies those values: its views are bound in
 * setDataListener, their clicks come back to onClick, and the query button checks the dates before
 * closing the window. The filter's EditItem fields stay null until the window has been created in
 * rightClick and setData has run. Pay types come from API "2001009" and share one inner selection
 * panel with the fixed time-point choices.
 */
package com.draratra.eshangle.view.fragment;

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
import com.draratra.eshangle.view.activity.manage.chatroomodel.EcloundOneMemberOrderActivity;
import com.draratra.eshangle.view.activity.manage.chatroomodel.EcloundOneMemberSaleOrderFilteeWindow;
import com.draratra.eshangle.view.adapter.Eclound_OneMemberOrderListAdapter;
import com.draratra.eshangle.view.adapter.Eclound_PayStyle_LvAdapter;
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
import java.util.List;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

public class EcloundOneMemberOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, EcloundOneMemberOrderActivity.OnPageSelectedListener {

    private View view;
    private PullToRefreshUtil pullToRefrshUtil;
    private TipsLayout tipLayout;

    /**
     * Backing list handed to the adapter by reference; page-1 replies clear it, later pages append
     * to it, and onItemClick reads from it.
     */
    private ArrayList<Eclound_OneMemberOrderListEnitity> responses = new ArrayList<>();

    /**
     * Created on the first successful reply, after which the same instance is only notified of
     * changes.
     */
    private BaseAdapter baseAdapter;

    /**
     * One-based page number sent as currentPage; loadMore raises it before requesting, and a
     * failed request for that page lowers it again.
     */
    private int page = 1;
    /**
     * Sent as orderStatus; read from the arguments bundle in initView and left as "" when there
     * are no arguments.
     */
    private String index = "";

    private int dateTyle = 0;

    /**
     * Sent as billCode; copied from the order-number field when the query button is tapped.
     */
    private String saleOrderCode = "";

    private String memberId = "";
    private String phone = "";
    /**
     * pkId of the chosen pay type, sent as payType; stays "" until a pay type row is tapped.
     */
    private String payTypeId = "";


    /**
     * Both dates are stored as "yyyy-MM-dd HH:mm:ss" text by check() and stay "" until a time is
     * picked and queried.
     */
    private String beginDate = "";
    private String endDate = "";
    /**
     * Holds "0" to "3" according to the chosen time point, and stays "" until one is chosen.
     */
    private String searchType = "";
    /**
     * Created lazily on the first tap of the filter icon, then reused, so the views bound in
     * setData persist between openings.
     */
    private EcloundOneMemberSaleOrderFilteeWindow window;
    private EditItem etOrderNum;
    private EditItem etMemberName;
    private EditItem etPhone;
    private EditItem etPayStyle;
    private EditItem etTimePoint;
    private EditItem etStartTime;
    private EditItem etEndTime;
    private TextView tvEnter;
    private ArrayList<Eclound_PayStyleEnitity> listPay;
    /**
     * Inner selection panel inside the filter window; the pay-style and time-point lists both show
     * in it and hide it again.
     */
    private RelativeLayout contentView;
    /**
     * Found by the same view id as timeStylelv, so both name one ListView whose adapter and item
     * listener are replaced on each opening.
     */
    private ListView payStylelv;
    private TextView tv_cancel;
    private RelativeLayout rl_translayout;
    private TextView tv_title;
    private PopupWindow timeStyleWindow;
    private ListView timeStylelv;
    private ArrayList<String> listTime;
    private TimePopupWindow timeWindow;
    private AlertDialog dateTimeDialog;
    /**
     * Last confirmed picker value, month one-based; shared by the start and end fields and used to
     * seed the dialog when the target field is not empty.
     */
    private int arrive_year;
    private int arrive_month;
    private int arrive_day;
    private int arrive_hour;
    private int arrive_min;

    /**
     * Public no-argument constructor that the framework needs when it re-creates the fragment;
     * arguments then come from the saved bundle.
     */
    public EcloundOneMemberOrderListFragment() {

    }

    /**
     * Puts both values in the arguments bundle instead of fields, so they survive re-creation;
     * initView reads them back.
     */
    public EcloundOneMemberOrderListFragment(String index, String memberId) {
        Bundle args = new Bundle();
        args.putString("index", index);
        args.putString("memberId", memberId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView looks up the list and the tip
        // layout inside it.
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            index = getArguments().getString("index");
            memberId = getArguments().getString("memberId");
        }
        // The helper binds the list with id pullLvCommon and sends pull-down and load-more
        // gestures to pullRefreshListener.
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);

    }

    @Override
    protected void initListener() {
        pullToRefrshUtil.setOnItemClickListener(this);
        ((EcloundOneMemberOrderActivity) getActivity()).setPageSelectedListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }


    /**
     * The adapter wraps the same responses object that getDataList mutates, so later calls only
     * need notifyDataSetChanged.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new Eclound_OneMemberOrderListAdapter(getActivity(), responses, R.layout.eclound_onemember_listitem_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        getDataList(page);
    }

    /**
     * The page parameter is a copy captured by the callbacks, so they can tell whether the page
     * field has moved on since this request was sent.
     */
    private void getDataList(final int page) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("currentPage", page);
        params.put("pageSize", 12);
        params.put("orderStatus", index);
        params.put("billCode", saleOrderCode);
        params.put("fkMemberId", memberId);
        params.put("payType", payTypeId);
        params.put("searchType", searchType);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        // addParams adds the shared request parameters for API code "3001012"; the map it returns
        // is the one sent.
        params = RequestParamsManager.addParams(className, "3001012", params);
        RequestManager.reqAPI(getActivity(), params, "3001012", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String data) throws Exception {
                // Only a first-page reply replaces the rows; later pages are appended under them.
                if (page == 1)
                    responses.clear();
                ArrayList<Eclound_OneMemberOrderListEnitity> response = ParseResponse.getRespList(data, Eclound_OneMemberOrderListEnitity.class);
                responses.addAll(response);
                pullToRefrshUtil.onRefreshComplete();
                // The same reply is parsed a second time as a ResSaleOutStockEnitity list, and the
                // empty-state tip appears only for page 1 when that list exists and is empty; in
                // every other case the tip is hidden.
                if (page == 1 && (List<ResSaleOutStockEnitity>) ParseResponse.getRespList(data, ResSaleOutStockEnitity.class) != null
                        && ParseResponse.getRespList(data, ResSaleOutStockEnitity.class).size() == 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipLayout.show(4);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
                setAdapter();
            }

            @Override
            public void onError(String code, String error) throws Exception {
                // Rolls back only when no newer request has changed the field in the meantime; for
                // example, when page 3 fails while the field is still 3, it drops to 2 and the
                // next loadMore asks for page 3 again.
                if (page > 1 && EcloundOneMemberOrderListFragment.this.page == page) {
                    EcloundOneMemberOrderListFragment.this.page--;
                }
                ToastUtil.showToast(error);
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onFailure() throws Exception {
                if (page > 1 && EcloundOneMemberOrderListFragment.this.page == page) {
                    EcloundOneMemberOrderListFragment.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * Returns false only when both times are set and the end is earlier. "" and the placeholder
     * labels count as unset, and an unset field leaves its earlier beginDate or endDate unchanged,
     * including after a rejected query.
     */
    private boolean check() {
        String startTime = "";
        String endTime = "";
        if (!"".equals(etStartTime.getValue()) && !"开始时间".equals(etStartTime.getValue())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date2 = null;
            try {
                date2 = sdf.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            beginDate = sdf.format(date2);
        }

        if (!"".equals(etEndTime.getValue()) && !"结束时间".equals(etEndTime.getValue())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date2 = null;
            try {
                date2 = sdf.parse(etEndTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endDate = sdf.format(date2);
        }

        if ((!"".equals(etStartTime.getValue())) && (!"".equals(etEndTime.getValue())) && (!"开始时间".equals(etStartTime.getValue()) && !"结束时间".equals(etEndTime.getValue()))) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = sdf.parse(etEndTime.getValue());
                date2 = sdf.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endDate = sdf.format(date1);
            beginDate = sdf.format(date2);
            // Removing the separators turns "yyyy-MM-dd HH:mm:ss" into a fourteen-digit number;
            // every part has fixed width and zero padding, so numeric order matches time order.
            startTime = beginDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            endTime = endDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            long longEndTime = parseLongStr(endTime);
            long longStartTime = parseLongStr(startTime);
            if (longEndTime < longStartTime) {
                // Returning false makes onClick stop before closing the window, so the user can
                // correct the times.
                ToastUtil.showToast("结束时间不能小于开始时间");
                return false;
            }
        }

        return true;
    }

    /**
     * Empty text gives 0; any other text goes to Long.parseLong, which throws
     * NumberFormatException on non-digits. A fourteen-digit value fits in a long.
     */
    public long parseLongStr(String parseStr) {
        if (parseStr.length() == 0 || parseStr == null) {
            return 0;
        }
        return Long.parseLong(parseStr);
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String refreshTime) {
            // A pull-down always restarts at page 1, so the reply replaces the list.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The page is raised before the request; getDataList's error callbacks undo this if
            // the request fails.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    /**
     * The chosen order is returned as the "result" extra with RESULT_OK, and the host activity
     * finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Eclound_OneMemberOrderListEnitity enitity = responses.get((int) id);
        Intent intent = new Intent();
        intent.putExtra("result", enitity);
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Called by the host activity when its pages switch; this fragment answers by calling
     * setRefreshing(false) on its list.
     */
    @Override
    public void pageSelect(int position) {
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void rightClick(Button btnRight, ImageView imvRight) {
        // Only the image button with id imvRight opens the filter window, which is anchored to the
        // host's tvTitle view.
        if (imvRight.getId() == R.id.imvRight) {
            if (window == null) {
                window = new EcloundOneMemberSaleOrderFilteeWindow(getActivity(), setDataListener);
            }
            window.show(getActivity().findViewById(R.id.tvTitle));
        }
    }

    @Override
    public boolean leftClick(ImageView imvLeft) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // These comparisons use identity against the views bound in setData; before the window
        // exists those fields are null and none of them match.
        if (v == etPayStyle) {

            showPayStyleWindow();

        } else if (v == etTimePoint) {

            showTimeStyleWindow();

        } else if (v == etStartTime) {

            showDateTimeDialog(etStartTime);

        } else if (v == etEndTime) {

            showDateTimeDialog(etEndTime);

        } else if (v.getId() == R.id.tvEnter) {

            // The bill code is stored before validation, so it is kept even when check() rejects
            // the dates.
            saleOrderCode = etOrderNum.getText().toString();
            phone = etPhone.getText().toString();

            if (!check()) {
                return;
            }
            // The window closes only after the dates pass check(); the list's setRefreshing is
            // then called, and any later getDataList sends the stored filters.
            window.close();
            pullToRefrshUtil.setRefreshing(false);

        } else if (v == tv_cancel) {
            // Cancel and the translucent backdrop both hide only the inner panel; the current
            // selection is not changed.
            contentView.setVisibility(View.GONE);
        } else if (v == rl_translayout) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds the pickers from the current time when the field is empty, otherwise from the shared
     * arrive_* values. On OK it writes the picked moment into the given field.
     */
    private void showDateTimeDialog(final EditItem editItem) {
        View contentView = View.inflate(getActivity(), R.layout.eclound_saleorder_datetime_dialoglayout, null);
        final DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.new_act_date_picker);
        final TimePicker timePicker = (TimePicker) contentView.findViewById(R.id.new_act_time_picker);
        int temp_year;
        int temp_month;
        int temp_day;
        if (StringUtils.isEmpty(editItem.getText().toString())) {
            Calendar cn = Calendar.getInstance();
            temp_year = cn.get(Calendar.YEAR);
            temp_month = cn.get(Calendar.MONTH);
            temp_day = cn.get(Calendar.DATE);
        } else {
            temp_year = arrive_year;
            // arrive_month is stored 1-based, the picker expects 0-based months
            temp_month = arrive_month - 1;
            temp_day = arrive_day;
        }
        datePicker.init(temp_year, temp_month, temp_day, null);
        int temp_hour;
        int temp_min;
        if (StringUtils.isEmpty(editItem.getText().toString())) {
            Calendar cn = Calendar.getInstance();
            temp_hour = cn.get(Calendar.HOUR_OF_DAY);
            temp_min = cn.get(Calendar.MINUTE);
            // The latest selectable date is limited to now only when the dialog is seeded from the
            // current time.
            datePicker.setMaxDate(cn.getTimeInMillis());
        } else {
            temp_hour = arrive_hour;
            temp_min = arrive_min;
        }
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(temp_hour);
        timePicker.setCurrentMinute(temp_min);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        if (editItem == etStartTime) {
            builder.setTitle("开始时间");
        } else {
            builder.setTitle("结束时间");
        }
        // Builds zero-padded "yyyy-MM-dd HH:mm:00", the pattern check() parses; for example month
        // 3, day 7, hour 9, minute 5 gives "-03-07 09:05:00". Seconds are always 00.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                arrive_year = datePicker.getYear();
                arrive_month = datePicker.getMonth() + 1;
                arrive_day = datePicker.getDayOfMonth();
                arrive_hour = timePicker.getCurrentHour();
                arrive_min = timePicker.getCurrentMinute();
                String month = arrive_month < 10 ? "0" + arrive_month : "" + arrive_month;
                String day = arrive_day < 10 ? "0" + arrive_day : "" + arrive_day;
                String hour = arrive_hour < 10 ? "0" + arrive_hour : "" + arrive_hour;
                String minute = arrive_min < 10 ? "0" + arrive_min : "" + arrive_min;
                String tempdate = arrive_year + "-" + month + "-" + day;
                String temptime = hour + ":" + minute + ":00";

                editItem.setValue(tempdate + " " + temptime);

            }
        });
        dateTimeDialog = builder.create();
        dateTimeDialog.show();
    }

    /**
     * Runs with the filter window's content view and binds its fields to this fragment's click
     * handler. The keyboard is hidden and the two date fields get input type 0 (no text input), so
     * tapping them opens the date dialog instead of typing.
     */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        @Override
        public void setData(View contentView) {
            tvEnter = (TextView) contentView.findViewById(R.id.tvEnter);
            etOrderNum = (EditItem) contentView.findViewById(R.id.etOrderNum);
            etPhone = (EditItem) contentView.findViewById(R.id.etPhone);
            etPayStyle = (EditItem) contentView.findViewById(R.id.etPayStyle);
            etTimePoint = (EditItem) contentView.findViewById(R.id.etTimePoint);
            etStartTime = (EditItem) contentView.findViewById(R.id.etStartTime);
            etEndTime = (EditItem) contentView.findViewById(R.id.etEndTime);
            EcloundOneMemberOrderListFragment.this.contentView = (RelativeLayout) contentView.findViewById(R.id.rl_eclound_compoplayout);
            rl_translayout = (RelativeLayout) EcloundOneMemberOrderListFragment.this.contentView.findViewById(R.id.rl_translayout);
            tv_cancel = (TextView) EcloundOneMemberOrderListFragment.this.contentView.findViewById(R.id.tv_cancel);
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(etStartTime.getWindowToken(), 0);
            im.hideSoftInputFromWindow(etEndTime.getWindowToken(), 0);
            etStartTime.setEditInputType(0);
            etEndTime.setEditInputType(0);
            tvEnter.setText("查询");
            contentView.findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The llLeft view closes the whole filter window, not just the inner panel.
                    window.close();
                }
            });
            rl_translayout.setOnClickListener(EcloundOneMemberOrderListFragment.this);
            tv_cancel.setOnClickListener(EcloundOneMemberOrderListFragment.this);
            tvEnter.setOnClickListener(EcloundOneMemberOrderListFragment.this);
            etPayStyle.setOnClickListener(EcloundOneMemberOrderListFragment.this);
            etTimePoint.setOnClickListener(EcloundOneMemberOrderListFragment.this);
            etStartTime.setOnClickListener(EcloundOneMemberOrderListFragment.this);
            etEndTime.setOnClickListener(EcloundOneMemberOrderListFragment.this);
            EcloundOneMemberOrderListFragment.this.contentView.setOnClickListener(EcloundOneMemberOrderListFragment.this);
        }
    };

    /**
     * Shows the shared panel with the pay-style title, then starts the request that fills the
     * list.
     */
    private void showPayStyleWindow() {
        contentView.setVisibility(View.VISIBLE);
        tv_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("付款方式");
        payStylelv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        initPayStyle();
    }

    private void initPayStyle() {
        // Pay types are fetched again on each opening into the same list, which the shown rows and
        // their click handler share until the reply replaces it.
        if (listPay == null)
            listPay = new ArrayList<>();
        getPayStyle();
    }

    /**
     * Sends only the shared parameters for API code "2001009". Each success clears and refills
     * listPay, then installs a new adapter and item listener.
     */
    private void getPayStyle() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, Object> params1 = RequestParamsManager.addParams(className, "2001009", params);
        RequestManager.reqAPI(getActivity(), params1, "2001009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String code, String data) throws Exception {
                listPay.clear();
                ArrayList<Eclound_PayStyleEnitity> enitity = ParseResponse.getRespList(data, Eclound_PayStyleEnitity.class);
                listPay.addAll(enitity);
                Eclound_PayStyle_LvAdapter adapter = new Eclound_PayStyle_LvAdapter(getActivity(), listPay, R.layout.eclound_paystyle_comlv_layout);
                payStylelv.setAdapter(adapter);
                payStylelv.setOnItemClickListener(new MyPayStyleItemClikclitener());
            }

            @Override
            public void onError(String code, String error) throws Exception {
                ToastUtil.showToast(error);
                pullToRefrshUtil.onRefreshComplete();
            }

            @Override
            public void onFailure() throws Exception {
                pullToRefrshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the row at the tapped position from listPay, stores its pkId as the filter value,
     * shows its name in the field and hides the panel.
     */
    private class MyPayStyleItemClikclitener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String paystylename = listPay.get(position).getPaytypeName();
            payTypeId = listPay.get(position).getPkId();
            etPayStyle.setValue(paystylename);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the four fixed labels on every opening; their order lines up with the searchType
     * codes set by the item listener.
     */
    private void showTimeStyleWindow() {
        contentView.setVisibility(View.VISIBLE);
        tv_title = (TextView) contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("时间节点");
        timeStylelv = (ListView) contentView.findViewById(R.id.eclound_compoplv);
        listTime = new ArrayList<>();
        listTime.add("下单时间");
        listTime.add("付款时间");
        listTime.add("发货时间");
        listTime.add("收货时间");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.eclound_compopwindow_lvitem_layout, listTime);
        timeStylelv.setOnItemClickListener(new MyTimeStyleOnItemClicklistener());
        timeStylelv.setAdapter(adapter);
    }

    /**
     * Maps the tapped label to searchType "0" to "3" in list order and shows it in the field; a
     * label that matches no branch leaves searchType unchanged.
     */
    public class MyTimeStyleOnItemClicklistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String timement = listTime.get(position);
            if ("下单时间".equals(timement)) {

                searchType = "0";

            } else if ("付款时间".equals(timement)) {
                searchType = "1";

            } else if ("发货时间".equals(timement)) {
                searchType = "2";

            } else if ("收货时间".equals(timement)) {

                searchType = "3";

            } else if ("失效时间".equals(timement)) {
                searchType = "4";
            }
            etTimePoint.setValue(timement);
            contentView.setVisibility(View.GONE);
        }
    }
}
