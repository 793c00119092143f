/*
 * Shows a paged list of brand sales for a date range, with an optional list filter, loaded from
 * service "008002". `initView` takes the dates from the fragment arguments, and `initData`
 * requests page 1. Each response lands in `onSuccess`: page 1 replaces `responses`, later pages
 * are appended, and then `setAdapter` shows either the empty tip or the list. Pull-to-refresh
 * resets `page` to 1 and load-more increments it, and both go through `getData`. The
 * date-selection activity returns its choice through `onActivityResult`, which calls
 * `updateBrandSaleList` to replace the dates and filter and reload page 1.
 */
package com.draratra.eshangle.view.fragment.analysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResBrandSalesListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.analysis.BrandSalesSelectDateActivity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.BrandSalesListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>
 * 分析区域-->品牌热销
 *
 */
public class BrandSalesFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {
    /**
     * 选择日期
     */
    public final static int REQUEST_BRAND_SALES = 101;

    /**
     * Root view inflated in `onCreateView`; `initView` looks up the tip layout and list inside it.
     */
    private View view;

    /**
     * Rows of every page loaded so far; they are cleared only when a page-1 response arrives.
     */
    private ArrayList<ResBrandSalesListEnitity> responses = new ArrayList<ResBrandSalesListEnitity>();

    private PullToRefreshUtil pullToRefrshUtil;

    /**
     * Current page: pull-to-refresh and `updateBrandSaleList` set it to 1, and `loadMore`
     * increments it before requesting.
     */
    private int page = 1;

    private TipsLayout tipLayout;

    private BaseAdapter baseAdapter;
    /**
     * Taken first from the fragment arguments, then replaced only by non-empty values from the
     * date selection.
     */
    private String beginDate;
    private String endDate;

    /**
     * Tab index, saved under "index" and restored on recreation; `getData` requests only for
     * values 0 to 5, so any other value sends nothing.
     */
    private int index = 0;
    /**
     * Filter values; the request carries them as JSON text under "gcList" only when the list is
     * non-empty.
     */
    private List<String> gcList = new ArrayList<String>();

    public BrandSalesFragment() {
    }

    /**
     * When Android recreates a fragment it uses the no-argument constructor, so `onCreate`
     * restores this value from saved state.
     */
    public BrandSalesFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only on recreation; the default argument keeps the current index if
        // the key is absent.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();

        // The fragment must have been given arguments; a missing key leaves the date null.
        beginDate = bundle.getString("beginDate");
        endDate = bundle.getString("endDate");

        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
        // The wrapper calls `pullRefreshListener` for pull and load-more gestures on the list with
        // id `pullLvCommon`.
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
        // The first load is always page 1, which matches the initial value of `page`.
        getBrandSaleList(0, 1);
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
        // When the result is empty the tip is shown, and an existing adapter is still notified so
        // rows from an earlier result disappear.
        if (responses == null || responses.size() == 0) {
            tipLayout.show(R.drawable.com_ic_modify, "暂无品牌热销数据");
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
            return;
        }

        tipLayout.hide();

        // The adapter is created and bound on the first non-empty result and receives `responses`
        // itself; later results only notify it.
        if (baseAdapter == null) {
            baseAdapter = new BrandSalesListAdapter(getActivity(), responses,
                    R.layout.layout_analysis_item_brand_sales);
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
     * 查询品牌热销列表
     */
    private void getBrandSaleList(final int type, final int page) {
        WeakHashMap<String, Object> wHashMap = new WeakHashMap<>();
        wHashMap.put("beginDate", beginDate);
        wHashMap.put("endDate", endDate);
        wHashMap.put("currentPage", page);
        // Pages are fixed at 15 rows, and `currentPage` counts from 1.
        wHashMap.put("pageSize", 15);
        if (gcList.size() != 0) {
            try {
                // The list is serialised with Gson and re-parsed, and goes out as its JSON text (as
                // addParamsList sends lists); if parsing fails, the filter is left out and the
                // request still goes out.
                wHashMap.put("gcList", new JSONArray(new Gson().toJson(gcList)).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The returned map, with the common parameters for service "008002" added, replaces the
        // local one.
        wHashMap = RequestParamsManager.addParams(className, "008002", wHashMap);
        RequestManager.reqAPI(getActivity(), wHashMap, "008002", className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String serviceCode, String response) throws Exception {
                        // Page 1 replaces the list and later pages append, e.g. after three pages
                        // (45 rows) a refresh clears them before adding the new 15.
                        if (page == 1) {
                            responses.clear();
                        }

                        responses.addAll(ParseResponse.getRespList(response, ResBrandSalesListEnitity.class));
                        // The refresh indicator is stopped in all three callbacks, so it ends
                        // whether the request succeeds, errors or fails.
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
     * Null or empty dates keep the previous ones, while the filter is always replaced in full, so
     * an empty list drops the filter; `page` is reset so the next load-more asks for page 2.
     */
    public void updateBrandSaleList(String beginDate, String endDate, ArrayList<String> gcList) {

        if (null != beginDate && !beginDate.equals("")) {
            this.beginDate = beginDate;
        }
        if (null != endDate && !endDate.equals("")) {
            this.endDate = endDate;
        }

        this.gcList.clear();
        this.gcList.addAll(gcList);
        page = 1;
        getBrandSaleList(0, 1);
    }


    // 触底加载监听器
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String refreshView) {
            // Reset so that the response replaces the list instead of appending.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // Incremented before the request, e.g. from 1 to 2, and the page-2 rows are appended
            // in `onSuccess`.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

    /**
     * 获取数据
     */
    private void getData() {

        // The tab index becomes the type argument of the request, for index values 0 to 5.
        if (index == 0) {
            getBrandSaleList(0, page);
        } else if (index == 1) {
            getBrandSaleList(1, page);
        } else if (index == 2) {
            getBrandSaleList(2, page);
        } else if (index == 3) {
            getBrandSaleList(3, page);
        } else if (index == 4) {
            getBrandSaleList(4, page);
        } else if (index == 5) {
            getBrandSaleList(5, page);
        }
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
        if (requestCode == REQUEST_BRAND_SALES) {
            updateBrandSaleList(data.getStringExtra("beginDate"), data.getStringExtra("endDate"), data.getStringArrayListExtra("gcList"));
        }
    }

    @Override
    public void pageSelect(int index) {
        // Selecting a tab stops any running refresh indicator.
        pullToRefrshUtil.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    }

    @Override
    public void rightClick(Button btnRight, ImageView imvRight) {

        // The date-selection result comes back to `onActivityResult` under `REQUEST_BRAND_SALES`.
        toSelectDate();

    }

    private void toSelectDate() {

        startToActivityForResult(new Intent(getActivity(), BrandSalesSelectDateActivity.class),
                REQUEST_BRAND_SALES);
    }

    @Override
    public boolean leftClick(ImageView imvLeft) {
        return false;
    }
}
