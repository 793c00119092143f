/*
 * Shows a customer ranking list for an order type and date range, loaded from service "008001".
 * `initView` takes the order type and dates from the fragment arguments, and `initData` loads
 * through `getData`. In the response callback page 1 replaces the list and any other page appends,
 * and `setAdapter` then shows the tip or the rows. The right-hand image buttons either open a
 * popup of ranking conditions or start a date-selection activity. The popup tells the host
 * `CustomerRankTabPageActivity` the chosen type and reloads page 1, and the activity result passes
 * through `updateCustomerRankingList1`.
 */
package com.draratra.eshangle.view.fragment.analysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResCustomerRinkingListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.analysis.CustomerRankTabPageActivity;
import com.draratra.eshangle.view.activity.analysis.CustomerRankingSelectDateActivity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.CustomerRankingAdapter;
import com.draratra.eshangle.view.widget.SelectConditionPopup;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * <p>
 * 分析区域-->我的客户排行
 *
 */
public class CustomerRankingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {
    /**
     * Root view inflated in `onCreateView`; `initView` finds the tip layout and list in it.
     */
    private View view;

    /**
     * Loaded rows; `onSuccess` clears them only when the page is 1.
     */
    private ArrayList<ResCustomerRinkingListEnitity> responses = new ArrayList<ResCustomerRinkingListEnitity>();

    private PullToRefreshUtil pullToRefrshUtil;

    /**
     * Not sent to the server; it only decides in `onSuccess` whether rows are replaced (page 1) or
     * appended.
     */
    private int page = 1;

    private TipsLayout tipLayout;

    private BaseAdapter baseAdapter;
    /**
     * The default "1" is overwritten in `initView` by the argument, which is null if absent;
     * `rightClick` turns null into "0".
     */
    private String orderType = "1";
    private String beginDate;
    private String endDate;
    /**
     * Saved under "index" in `onSaveInstanceState` and restored in `onCreate`.
     */
    private int index = 0;

    public CustomerRankingFragment() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so `onCreate` restores this
     * value from saved state.
     */
    public CustomerRankingFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default argument keeps the current index when the key is absent.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }


    /**
     * A new popup is built on each condition request, and `itemsOnClick` dismisses it on any
     * choice.
     */
    private SelectConditionPopup popup;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // The fragment must have been given arguments; each missing key yields null.
        orderType = bundle.getString("orderType");
        beginDate = bundle.getString("beginDate");
        endDate = bundle.getString("endDate");

        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
        pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon,
                pullRefreshListener);
    }

    @Override
    protected void initListener() {
        // The cast requires the host activity to be a `TabPageActivity`.
        pullToRefrshUtil.setOnItemClickListener(this);
        ((TabPageActivity) getActivity()).setPageSelectedListener(this);
    }

    @Override
    protected void initData() {
        // The first load uses `page`, which is 1 at that point, so the result replaces the list.
        getData();
    }

    /**
     * Only stores the value; it is sent with the next request made through `getData`.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * 设置列表Adapter
     */
    @SuppressWarnings("unchecked")
    private void setAdapter() {
        // When the result is empty the tip is shown, and an existing adapter is notified so the
        // earlier rows disappear.
        if (responses == null || responses.size() == 0) {
            tipLayout.show(R.drawable.com_ic_modify, "暂时没有订单数据");
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
            return;
        }

        tipLayout.hide();

        // The adapter is created and bound on the first non-empty result with `responses` itself;
        // later results only notify it.
        if (baseAdapter == null) {
            baseAdapter = new CustomerRankingAdapter(getActivity(), responses,
                    R.layout.layout_analysis_item_customer_ranking);
            pullToRefrshUtil.setAdapter(baseAdapter);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        // 扫一扫
        if (msg.what == 516) {
            startToActivityForResult(CaptureActivity.class, 256);
        }
    }

    /**
     * 查询我的客户排行列表
     */
    private void getCustomerRankingList(String orderType, String beginDate, String endDate, final int page) {
        // The request carries only the order type and dates; the page number is kept local for the
        // callback.
        WeakHashMap<String, Object> wHashMap = new WeakHashMap<>();
        wHashMap.put("orderType", orderType);
        wHashMap.put("beginDate", beginDate);
        wHashMap.put("endDate", endDate);

        // The returned map, with the common parameters for service "008001" added, replaces the
        // local one.
        wHashMap = RequestParamsManager.addParams(className, "008001", wHashMap);
        RequestManager.reqAPI(getActivity(), wHashMap, "008001", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String serviceCode, String response) throws Exception {
                        // For example, a pull-to-refresh sets page 1, so the old rows are cleared
                        // before the new ones are added.
                        if (page == 1) {
                            responses.clear();
                        }

                        responses.addAll(ParseResponse.getRespList(response, ResCustomerRinkingListEnitity.class));
                        // The refresh indicator is stopped in all three callbacks, so it ends on
                        // success, error or failure.
                        pullToRefrshUtil.onRefreshComplete();
                        setAdapter();

                    }

                    @Override
                    public void onError(String serviceCode, String msg) throws Exception {
                        pullToRefrshUtil.onRefreshComplete();
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {
                        pullToRefrshUtil.onRefreshComplete();
                    }
                });
    }

    /**
     * The values are stored in the matching fields and used for this request.
     */
    public void updateCustomerRankingList1(String orderType, String beginDate, String endDate, int page) {
        // Each value is taken as given, null included, unlike a check that would keep earlier
        // values.
        this.orderType = orderType;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.page = page;
        getCustomerRankingList(orderType, beginDate, endDate, page);
    }


    // 下拉刷新监听器
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String refreshView) {
            // Reset so that the response replaces the shown rows.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
        }

        @Override
        public void loadData() {

        }
    };

    /**
     * 获取数据
     */
    private void getData() {
        // Uses the current fields, so anything set by `setOrderType` or
        // `updateCustomerRankingList1` applies here.
        getCustomerRankingList(orderType, beginDate, endDate, page);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections change nothing; with `RESULT_OK` the data intent is read directly.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 选择日期
            case 101:
                // The date activity returns the order type and dates, and page 1 makes the result
                // replace the list.
                updateCustomerRankingList1(data.getStringExtra("orderType"), data.getStringExtra("beginDate"), data.getStringExtra("endDate"), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void pageSelect(int index) {
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    }

    @Override
    public void rightClick(Button btnRight, ImageView imvRight) {
        // The branch is chosen by the id of the image, not the button.
        switch (imvRight.getId()) {
            case R.id.imvRight:
                // 全部条件
                choiseSelectCondition();
                break;
            case R.id.imvRight2:
                // 选择日期
                Intent intent = new Intent(getActivity(), CustomerRankingSelectDateActivity.class);
                // A null type becomes "0" in the field too, so later requests also send "0".
                if (null == orderType) {
                    orderType = "0";
                }
                intent.putExtra("orderType", orderType);
                // Request code 101 matches the case in `onActivityResult`.
                startToActivityForResult(intent, 101);
                break;
        }
    }

    private void choiseSelectCondition() {

        // Shown at the bottom centre of the host's `rlRoot` view, which the host layout must
        // contain.
        popup = new SelectConditionPopup(getActivity(), itemsOnClick);
        popup.showAtLocation((View) getActivity().findViewById(R.id.rlRoot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before any branch runs, so even an unmatched id closes it.
            popup.dismiss();
            switch (v.getId()) {
                case R.id.wdscr_orderNum:
                    // 按次数排行
                    ((CustomerRankTabPageActivity) getActivity()).setOrdeType("0", CustomerRankingFragment.class);
                    getCustomerRankingList(orderType, beginDate, endDate, 1);
                    break;
                case R.id.wdscr_orderGoodsNum:
                    // 按商品数排行
                    ((CustomerRankTabPageActivity) getActivity()).setOrdeType("1", CustomerRankingFragment.class);
                    getCustomerRankingList(orderType, beginDate, endDate, 1);
                    break;
                case R.id.wdscr_orderAmountMoney:
                    // 按金额排行
                    ((CustomerRankTabPageActivity) getActivity()).setOrdeType("2", CustomerRankingFragment.class);
                    getCustomerRankingList(orderType, beginDate, endDate, 1);
                    break;
            }
        }
    };

    @Override
    public boolean leftClick(ImageView imvLeft) {
        return false;
    }
}
