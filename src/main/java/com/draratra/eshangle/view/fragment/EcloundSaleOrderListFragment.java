/*
 * Shows one order-status tab of sale orders as a paged, pull-to-refresh list and lets the user
 * filter it through a popup window. Each fetch reads the current page and the stored filter
 * fields, and the reply either replaces or extends the shared responses list that the adapter
 * displays. The filter window's views are bound when the window sets its data, and every tap in it
 * is routed to this fragment's onClick. That method validates the chosen times, stores the typed
 * filters and closes the window. Pay-type and time-node choices come from one overlay list inside
 * that window, which each chooser retitles and refills. Tapping a row opens the detail screen with
 * the whole loaded list.
 */
package com.draratra.eshangle.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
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
import com.draratra.eshangle.controller.util.Eclound_SaleOrder_ToDetailSerializable;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.Eclound_PayStyleEnitity;
import com.draratra.eshangle.model.enitity.response.Eclound_SaleOrderListEnitity;
import com.draratra.eshangle.model.enitity.response.ResSaleOutStockEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundSaleOrderDetailActitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundSaleOrderFilterWindow;
import com.draratra.eshangle.view.adapter.Eclound_PayStyle_LvAdapter;
import com.draratra.eshangle.view.adapter.Eclound_SaleOrderListAdapter;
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
 * 销售单
 * class=EcloundSaleOrderListFragment
 */
public class EcloundSaleOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener,TabPageActivity.OnPageSelectedListener{
    /**
     * 标识
     */
    private  String index="";
    /**
     * Root of the inflated layout; initView and the refresh helper look up their child views
     * through it.
     */
    private View view;
    /**
     * 刷新组件
     */
    private PullToRefreshUtil pullToRefrshUtil;

    /**
     * 加载提示组件
     */
    private TipsLayout tipLayout;
    /**
     *列表数据
     */
    private ArrayList<Eclound_SaleOrderListEnitity> responses=new ArrayList<>();
    /**
     * 页码
     */
    private int page=1;
    /**
     * 适配器
     */
    private BaseAdapter baseAdapter;
    /**
     * 弹出窗口
     */
    private   EcloundSaleOrderFilterWindow window;
    /**
     * 日期
     * */
    private int dateTyle=0;
    /**
     * 初始化日期所用变量
     * */
    private int arrive_year;
    /**
     * Together with arrive_year, these hold the last date and time confirmed in the picker dialog.
     * The start and end fields share them, so reopening either field's dialog starts from
     * whichever pick was confirmed last.
     */
    private int arrive_month;
    private int arrive_day;
    private int arrive_hour;
    private int arrive_min;
    private TimePopupWindow timeWindow;


    /**
     * 弹出窗口提交过来按钮
     * */
    private TextView tvEnter;
    /**
     * 填写的订单号
     * */
    private String saleOrderCode="";
    /**
     * The EditItem fields stay null until the filter window first binds them in setDataListener;
     * onClick compares taps against these same references.
     */
    private EditItem etOrderNum;
    /**
     * 填写的会员名称
     * */
    private String memberName="";
    private EditItem etMemberName;
    /**
     * 填写的手机号码
     * */
    private String phone="";
    private EditItem etPhone;
    /**
     * 填写的支付方式
     * */
    private String payTypeId="";
    private EditItem etPayStyle;
    /**
     * 选的时间
     * */
    private String beginDate="";
    private String endDate="";
    private EditItem etTimePoint;
    private EditItem etStartTime;
    private EditItem etEndTime;
    /**
     * 付款方式集合
     * */
    private ArrayList<Eclound_PayStyleEnitity> listPay;
    //自定义弹出窗口，模拟dialog
    private RelativeLayout contentView;
    private TextView tv_title;
    private ListView payStylelv;
    private TextView tv_cancel;
    private RelativeLayout rl_translayout;
    /**
     * 时间搜索框
     */
    private PopupWindow timeStyleWindow;
    private ListView timeStylelv;
    private ArrayList<String> listTime;
    private AlertDialog dateTimeDialog;
    /**
     * 0：下单时间 1：付款时间  2：发货时间  3：收货时间  4：失效时间
     */
    private String searchType="";
    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public EcloundSaleOrderListFragment(){
    }

    /**
     * The tab's status is put into the arguments Bundle rather than a field so it survives
     * recreation; initView copies it back into index.
     */
    public EcloundSaleOrderListFragment(String index) {
        Bundle args = new Bundle();
        args.putString("index", index);
        setArguments(args);
    }

    /**
     * Inflated without a parent; the root is kept in view and passed to BaseFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh,null);
        super.onCreateView(view);
        return view;
    }

    /**
     * Every resume goes back to page 1 and fetches again, so returning from the detail screen
     * reloads only the first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        page=1;
        getData();
    }

    @Override
    protected void initView() {
        // With no arguments, index stays "" and is sent as that empty orderStatus.
        if (getArguments() != null) {
            index = getArguments().getString("index");
        }

        /***清除角标***/
        try {
            // Any exception from clearing the launcher badge is printed and ignored so the view
            // setup still finishes.
            ShortcutBadger.removeCount(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //刷新控件
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
        //加载布局
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
    }

    @Override
    protected void initListener() {
        // The cast requires the host activity to be a TabPageActivity; any other host throws
        // ClassCastException here.
        pullToRefrshUtil.setOnItemClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * 绑定数据
     */
    private void setAdapter() {
        // The adapter is built once over the responses list itself. Later fetches change that list
        // in place and only notify, so responses must never be replaced by a new list object.
        if (baseAdapter == null) {
            baseAdapter = new Eclound_SaleOrderListAdapter(getActivity(), responses, R.layout.eclound_saleorder_listitem_layout);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 获取数据
     */
    private void getData(){
        // Every fetch goes through the page field at the moment of the call.
        getDataList(page);
    }

    private void getDataList(final int page){
        // Unset filters are sent as empty strings. pageSize is fixed at 12, so page n asks for
        // rows 12(n-1)+1 to 12n.
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        hashMap.put("currentPage", page);
        hashMap.put("pageSize", 12);
        hashMap.put("orderStatus",index );
        hashMap.put("code",saleOrderCode);
        hashMap.put("memberName", memberName);
        hashMap.put("memberPhone", phone);
        hashMap.put("payTypeId", payTypeId);
        hashMap.put("searchType", searchType);
        hashMap.put("beginDate", beginDate);
        hashMap.put("endDate", endDate);
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "2001001",hashMap);
        RequestManager.reqAPI(getActivity(), params, "2001001", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String iRespCode, String iRespDescr) throws Exception {
                // Uses the page captured when the request was made, not the field. A reply for
                // page 1 clears the list first; a reply for page 3 is appended after the rows
                // already held.
                if(page==1){
                    responses.clear();
                }
                responses.addAll(ParseResponse.getRespList(iRespDescr,Eclound_SaleOrderListEnitity.class));
                pullToRefrshUtil.onRefreshComplete();
                // The empty tip is shown only when a first page parses to an empty list. Any later
                // page, or a non-empty first page, hides it.
                if (page == 1 && ParseResponse.getRespList(iRespDescr, ResSaleOutStockEnitity.class) != null && ParseResponse.getRespList(iRespDescr, ResSaleOutStockEnitity.class).size() == 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipLayout.show(4);
                }else{
                    tipLayout.setVisibility(View.GONE);
                }
                setAdapter();
            }
            @Override
            public void onError(String iRespCode, String iRespDescr) throws Exception {
                // Undoes the increment made by loadMore. If page was raised to 3 and that request
                // fails, the field drops back to 2, but only while it still reads 3, so a refresh
                // that has since reset it to 1 is left alone.
                if (page > 1 && EcloundSaleOrderListFragment.this.page == page) {
                    EcloundSaleOrderListFragment.this.page--;
                }
                ToastUtil.showToast(iRespDescr);
                pullToRefrshUtil.onRefreshComplete();

            }
            @Override
            public void onFailure() throws Exception {
                // Same rollback as in onError, for requests that got no usable reply.
                if (page > 1 && EcloundSaleOrderListFragment.this.page == page) {
                    EcloundSaleOrderListFragment.this.page--;
                }
                pullToRefrshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * 加载更多，刷新监听
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        // Intentionally empty; only loadMore and pullToRefresh start fetches.
        @Override
        public void loadData() {

        }

        @Override
        public void loadMore() {
            // The page is raised before the request; the error and failure callbacks lower it
            // again if the fetch does not succeed.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }
        @Override
        public void pullToRefresh(String tag) {
            // A pull resets to page 1, so the success callback clears the list before adding the
            // reply.
            page=1;
            HttpUtil.setShowLoading(false);
            getData();
        }
    };
    /**
     * 为弹出窗口实现监听类
     * */
    private BasePopupWindow.SetDataListener setDataListener = new BasePopupWindow.SetDataListener() {
        // Called with the filter window's inflated view. It binds the field references that
        // onClick later compares against and routes the window's taps to this fragment.
        @Override
        public void setData(View v) {
           tvEnter = (TextView)v.findViewById(R.id.tvEnter);

           etOrderNum=(EditItem)v.findViewById(R.id.etOrderNum);

           etMemberName=(EditItem)v.findViewById(R.id.etMemberName);

           etPhone=(EditItem)v.findViewById(R.id.etPhone);

           etPayStyle=(EditItem)v.findViewById(R.id.etPayStyle);

           etTimePoint=(EditItem)v.findViewById(R.id.etTimePoint);

           etStartTime=(EditItem)v.findViewById(R.id.etStartTime);

           etEndTime=(EditItem)v.findViewById(R.id.etEndTime);

           contentView = (RelativeLayout)v.findViewById(R.id.rl_eclound_compoplayout);

           rl_translayout=(RelativeLayout)contentView.findViewById(R.id.rl_translayout);

           tv_cancel=(TextView)contentView.findViewById(R.id.tv_cancel);

            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The time fields are made non-typing with TYPE_NULL and the keyboard is hidden, so
            // tapping them opens the date-time dialog instead of text input.
            imm.hideSoftInputFromWindow(etStartTime
                    .getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etEndTime
                    .getWindowToken(), 0);
            etStartTime.setEditInputType(InputType.TYPE_NULL);//只读
            etEndTime.setEditInputType(InputType.TYPE_NULL);
            tvEnter.setText("查询");
            // The left area only closes the window; the filter values already stored stay as they
            // were.
            v.findViewById(R.id.llLeft).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.close();
                        }
                    });
            //设置监听
            rl_translayout.setOnClickListener(EcloundSaleOrderListFragment.this);
            tv_cancel.setOnClickListener(EcloundSaleOrderListFragment.this);
            tvEnter.setOnClickListener(EcloundSaleOrderListFragment.this);
            etPayStyle.setOnClickListener(EcloundSaleOrderListFragment.this);
            etTimePoint.setOnClickListener(EcloundSaleOrderListFragment.this);
            etStartTime.setOnClickListener(EcloundSaleOrderListFragment.this);
            etEndTime.setOnClickListener(EcloundSaleOrderListFragment.this);
            contentView.setOnClickListener(EcloundSaleOrderListFragment.this);
        }
    };
    /**
     * Copies the start and end fields into beginDate and endDate in yyyy-MM-dd HH:mm:ss form. A
     * field that is empty or still shows its title text leaves its stored string unchanged.
     * Returns false, after a toast, only when both fields are set and the end is earlier than the
     * start.
     */
    private boolean check(){
        //開始時間不為空
        if(!"".equals(etStartTime.getValue())&&!"开始时间".equals(etStartTime.getValue())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start = null;
            try {
                start = format.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            beginDate=format.format(start);
        }
        //結束時間不為空
        if(!"".equals(etEndTime.getValue())&&!"结束时间".equals(etEndTime.getValue())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date end = null;
            try {
                end = format.parse(etEndTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endDate=format.format(end);
        }
        //開始時間，結束時間都不為空
        if(!"".equals(etStartTime.getValue())&&!"".equals(etEndTime.getValue())&&!"开始时间".equals(etStartTime.getValue())&&!"结束时间".equals(etEndTime.getValue())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date end = null;
            Date start = null;
            try {
                end = format.parse(etEndTime.getValue());
                start =  format.parse(etStartTime.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //轉成字符串形式
            endDate=format.format(end);
            beginDate=format.format(start);

            //一個字符串一個字符串比較大小
            String endD=endDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":","");
            String beginD=beginDate.replaceAll("-", "").replaceAll(" ", "").replaceAll(":","");
            if( parseLongStr(endD) < parseLongStr(beginD)){
                ToastUtil.showToast("结束时间不能小于开始时间");
                return  false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * A null or empty string counts as 0. Any other text must be all digits, or Long.parseLong
     * throws NumberFormatException.
     */
    public long parseLongStr(String str){
        if(str!=null&&str.length()!=0){
            return Long.parseLong(str);
        }else{
            return 0;
        }
    }


    /**
     * 跳转销售单详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row id is used as the index into responses. The detail screen gets that index, the
        // order's pkId and status, and the whole loaded list wrapped in a serializable holder.
        Intent intent=new Intent(getActivity(),EcloundSaleOrderDetailActitity.class);
       String pkId= responses.get((int) id).getPkId();
        String orderStatus=responses.get((int) id).getOrderStatus();
        intent.putExtra("pkId", pkId);
        intent.putExtra("position", (int) id);
        intent.putExtra("orderStatus",orderStatus);
        Eclound_SaleOrder_ToDetailSerializable serializable=new Eclound_SaleOrder_ToDetailSerializable();
        serializable.setDatas(responses);
        intent.putExtra("data", serializable);
        startActivity(intent);


    }

    /**
     * When the host reports a tab change, it only calls setRefreshing(false) on the refresh
     * helper.
     */
    @Override
    public void pageSelect(int position) {
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public boolean leftClick(ImageView imvLeft) {
        return false;
    }

    /**
     * The filter window is created once and reused, so the typed values and the bound field
     * references survive between openings. It is shown anchored to the activity's title view.
     */
    @Override
    public void rightClick(Button btnRight, ImageView imvRight) {
        if(imvRight.getId()== R.id.imvRight) {
            if (window == null) {
                window = new EcloundSaleOrderFilterWindow(getActivity(), setDataListener);
            }
            window.show(getActivity().findViewById(R.id.tvTitle));
        }
    }


    /**
     * 点击事件集中处理
     * */
    @Override
    public void onClick(View v) {
        // For the query button, member name, order code and phone are read here. payTypeId and
        // searchType were already set by the chooser lists, and the time strings are set by check.
        // If check fails, the window stays open with nothing changed beyond what check wrote.
        super.onClick(v);
        if(v==etPayStyle){
            showPayStyleWindow();

        }else if(v==etTimePoint){
            showTimeStyleWindow();

        }else if(v==etStartTime){
            showDateTimeDialog(etStartTime);

        }else if(v==etEndTime){
            showDateTimeDialog(etEndTime);
            //查询
        }else if(v.getId()==R.id.tvEnter){
            memberName=etMemberName.getText().toString();
            saleOrderCode=etOrderNum.getText().toString();
            phone=etPhone.getText().toString();
            if(!check()){
                return;
            }
            window.close();
            // The stored filters take effect on the next fetch, since getDataList reads these
            // fields whenever it builds a request.
            pullToRefrshUtil.setRefreshing(false);
            //取消按钮
        }else if(v==tv_cancel){
            // Cancel and the surrounding layer hide only the chooser overlay, not the filter
            // window.
            contentView.setVisibility(View.GONE);
        }else if(v==rl_translayout){
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-fills the pickers from the current time when the field is empty, otherwise from the last
     * confirmed pick. On confirm, it writes the pick into the field as a zero-padded string with
     * seconds fixed at 00.
     */
    private void showDateTimeDialog(final EditItem v) {
        View view = View.inflate(getActivity(), R.layout.eclound_saleorder_datetime_dialoglayout, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.new_act_time_picker);
        Calendar calendar;
        int year;
        int month;
        int day;
        //没有选取日期的情况
        if (StringUtils.isEmpty(v.getText().toString())) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = arrive_year;
            // arrive_month 保存的是 1-12，DatePicker 需要 0-11
            month = arrive_month - 1;
            day = arrive_day;
        }
        datePicker.init(year, month, day, null);
        int hour;
        int minute;
        if (StringUtils.isEmpty(v.getText().toString())) {
            calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            // The date can be capped at today only on the empty-field path; a field that already
            // has a value can be set to a later day.
            datePicker.setMaxDate(calendar.getTimeInMillis());
        } else {
            hour = arrive_hour;
            minute = arrive_min;
        }
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        if(v==etStartTime){
            builder.setTitle("开始时间");
        }else{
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
                // Each part is padded to two digits. Month 3, day 7, hour 9 and minute 5 give
                // -03-07 09:05:00, the fixed-width form that check relies on.
                String month = arrive_month < 10 ? "0" + arrive_month : "" + arrive_month;
                String day = arrive_day < 10 ? "0" + arrive_day : "" + arrive_day;
                String hour = arrive_hour < 10 ? "0" + arrive_hour : "" + arrive_hour;
                String minute = arrive_min < 10 ? "0" + arrive_min : "" + arrive_min;
                String date=arrive_year + "-" + month + "-" + day ;
                String time=hour+":"+minute+":"+"00";
               v.setValue(date+" "+time);
            }
        });
         dateTimeDialog = builder.create();
        dateTimeDialog.show();


    }


    /**
     * 显示付款方式下拉列表
     * */
    private void showPayStyleWindow() {
        // The overlay and its list view are shared with the time-node chooser, so each opening
        // retitles the overlay and sets a new adapter and click listener.
        contentView.setVisibility(View.VISIBLE);
        tv_title=(TextView)contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("付款方式");
        payStylelv=(ListView)contentView.findViewById(R.id.eclound_compoplv);
        //请求付款方式
        initPayStyle();

    }

    /**
     * lv中条目点击事件
     * */
    private class MyPayStyleItemClikclitener implements AdapterView.OnItemClickListener {

        /**
         * The clicked position indexes listPay, which the success callback of getPayStyle fills in
         * the same order as the adapter. The row's id is stored in payTypeId, its name is shown in
         * the field, and the overlay is hidden.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            String payName= listPay.get(position).getPaytypeName();
            payTypeId=listPay.get(position).getPkId();
            etPayStyle.setValue(payName);

            contentView.setVisibility(View.GONE);

        }
    }
    /**
     * 请求付款方式
     * */
    private void initPayStyle() {
        // Pay types are requested again every time the chooser opens, into the same list, which the
        // shown rows and their click handler share until the reply replaces it.
        if (listPay == null) {
            // Made once and then reused, so the adapter and click handler always read the same
            // list object.
            listPay = new ArrayList<Eclound_PayStyleEnitity>();
        }
        getPayStyle();
    }

    /**
     * Sends no filter parameters. On success, the list contents are replaced and a fresh adapter
     * and listener are attached to the shared overlay list.
     */
    private void getPayStyle() {
        WeakHashMap<String, Object> hashMap = new WeakHashMap<>();
        WeakHashMap<String, Object> params = RequestParamsManager.addParams(className, "2001009", hashMap);
        RequestManager.reqAPI(getActivity(), params, "2001009", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String iRespCode, String iRespDescr) throws Exception {

                listPay.clear();
                listPay.addAll(ParseResponse.getRespList(iRespDescr, Eclound_PayStyleEnitity.class));
                Eclound_PayStyle_LvAdapter adapter = new Eclound_PayStyle_LvAdapter(getActivity(), listPay, R.layout.eclound_paystyle_comlv_layout);
                payStylelv.setAdapter(adapter);

                payStylelv.setOnItemClickListener(new MyPayStyleItemClikclitener());

            }

            @Override
            public void onError(String iRespCode, String iRespDescr) throws Exception {
                ToastUtil.showToast(iRespDescr);
                // The error and failure callbacks end the list's refresh state, as the order fetch
                // does.
                pullToRefrshUtil.onRefreshComplete();

            }
            @Override
            public void onFailure() throws Exception {
                pullToRefrshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * 显示时间节点下拉列表
     * */
    private void showTimeStyleWindow() {
        // The labels list is rebuilt on every opening, so the click handler always reads the
        // entries that are on screen.
        contentView.setVisibility(View.VISIBLE);
        tv_title=(TextView)contentView.findViewById(R.id.tv_comwindowtitle);
        tv_title.setText("时间节点");
        timeStylelv=(ListView)contentView.findViewById(R.id.eclound_compoplv);
        listTime=new ArrayList<>();
        listTime.add("下单时间");
        listTime.add("付款时间");
        listTime.add("发货时间");
        listTime.add("收货时间");
        ArrayAdapter<String>  adapter= new ArrayAdapter<String>
                (getActivity(),R.layout.eclound_compopwindow_lvitem_layout,listTime);
        // The listener is set before the adapter, so clicks map through the same new listTime
        // built above.
        timeStylelv.setOnItemClickListener(new MyTimeStyleOnItemClicklistener());
        timeStylelv.setAdapter(adapter);

    }

    /**
     * 点击时间事件
     */
    public class MyTimeStyleOnItemClicklistener implements AdapterView.OnItemClickListener  {

        /**
         * The clicked label is turned into the searchType code from the field's documented table,
         * then shown in the time-node field, and the overlay is hidden. A label with no match
         * leaves the previous code in place.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String timeType =  listTime.get(position);
            if("下单时间".equals(timeType)){
                searchType = "0";
            }else if("付款时间".equals(timeType)){
                searchType="1";
            }else if("发货时间".equals(timeType)){
                searchType="2";
            }else if("收货时间".equals(timeType)){
                searchType="3";
            }else if("失效时间".equals(timeType)){
                searchType="4";
            }
            etTimePoint.setValue(timeType);
            contentView.setVisibility(View.GONE);
        }
    }

}
