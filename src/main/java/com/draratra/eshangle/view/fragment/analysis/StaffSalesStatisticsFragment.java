/*
 * Shows staff sales statistics fetched with request code "008004" for a date range and keyword, in
 * a single unpaged list. initData loads at once with the dates from the arguments. A pull reloads,
 * while load-more does nothing, so the page field stays 1 and each success replaces the rows.
 * Results from the date screen store new dates and reload directly. A non-empty search result
 * stores the keyword and starts a refresh, as a tab switch does too.
 */
package com.draratra.eshangle.view.fragment.analysis;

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

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResStaffSalesStatisticsListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.analysis.CustomerRankingSelectDateActivity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.StaffSaleStatisticsAdapter;
import com.draratra.eshangle.view.widget.SelectConditionPopup;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class StaffSalesStatisticsFragment extends BaseFragment implements
    View.OnClickListener, AdapterView.OnItemClickListener,
    TabPageActivity.OnPageSelectedListener {

  /**
   * Root view inflated in onCreateView; initView looks up the tip layout and list in it.
   */
  private View view;

  private TipsLayout tipLayout;

  private PullToRefreshUtil pullToRefrshUtil;
  private BaseAdapter baseAdapter;
  private SelectConditionPopup popup;
  private String beginDate;
  private String endDate;

  /**
   * Single list shared with the adapter; only cleared and appended to, so notifying the adapter
   * shows changes.
   */
  private ArrayList<ResStaffSalesStatisticsListEnitity> responses = new ArrayList<ResStaffSalesStatisticsListEnitity>();

  /**
   * Only decides clear versus append in the callback; it is never sent to the server and load-more
   * never raises it.
   */
  private int page = 1;
  private int index = 0;
  /**
   * Request code for the date selection screen, matched in onActivityResult.
   */
  public static final int REQUEST_DATE_DATE = 101;
  /**
   * Starts empty, so the first load is sent with an empty keyword.
   */
  private String keyWord = "";

  public StaffSalesStatisticsFragment() {
  }

  public StaffSalesStatisticsFragment(int index) {
    super();
    this.index = index;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      index = savedInstanceState.getInt("index", index);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("index", index);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh,
        null);
    super.onCreateView(view);
    return view;
  }

  @Override
  protected void initView() {

    Bundle bundle = getArguments();
    // getArguments() must be non-null here; missing dates stay null and are sent as null.
    beginDate = bundle.getString("beginDate");
    endDate = bundle.getString("endDate");

    tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
    pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view,
        R.id.pullLvCommon, pullRefreshListener);
  }

  @Override
  protected void initListener() {
    pullToRefrshUtil.setOnItemClickListener(this);
    ((TabPageActivity) getActivity()).setPageSelectedListener(this);
  }

  @Override
  protected void initData() {
    // Loads the first page as soon as the fragment sets up its data.
    getData();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /* 数据 */
  private void setAdapter() {

    // An empty result shows the tip and notifies any existing adapter so cleared rows vanish.
    if (responses == null || responses.size() == 0) {
      tipLayout.show(R.drawable.com_ic_modify, "暂时没有订单数据");
      if (baseAdapter != null) {
        baseAdapter.notifyDataSetChanged();
      }
    } else {
      tipLayout.hide();
      // The adapter is created on the first non-empty result and bound once.
      if (baseAdapter == null) {
        baseAdapter = new StaffSaleStatisticsAdapter(getActivity(), responses,
            R.layout.layout_analysis_item_staff_sales_sttistics);
        pullToRefrshUtil.setAdapter(baseAdapter);
      } else {
        baseAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void handleBackgroundMessage(Message msg) {
    super.handleBackgroundMessage(msg);
  }

  @Override
  public void handleUiMessage(Message msg) {
    super.handleUiMessage(msg);
    switch (msg.what) {
      case 516: // 扫码
        startToActivityForResult(CaptureActivity.class, 256);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean leftClick(ImageView ivLeft) {
    return false;
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }


  /**
   * 下拉刷新
   */
  public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener =
      new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        public void pullToRefresh(String keyWord) {
          // Resetting to 1 makes the success callback replace the rows.
          page = 1;
          HttpUtil.setShowLoading(false);
          getData();
          // Set after getData, so the request just sent uses the old keyword and this value
          // applies from the next request.
          StaffSalesStatisticsFragment.this.keyWord = keyWord;
        }

        @Override
        public void loadMore() {
        }

        @Override
        public void loadData() {
        }
      };

  /**
   * 获取员工销售统计
   */
  private void getStuffSaleStatisticsList(String beginDate, String endDate, String keyWord, final int page) {
    // Only dates and keyword are sent, with no page or page size.
    WeakHashMap<String, Object> paramMap = new WeakHashMap<String, Object>();
    paramMap.put("beginDate", beginDate);
    paramMap.put("endDate", endDate);
    // Sent under the lowercase key "keyword".
    paramMap.put("keyword", keyWord);

    paramMap = RequestParamsManager.addParams(className, "008004",
        paramMap);
    RequestManager.reqAPI(getActivity(), paramMap, "008004",
        className, true, new NetStatusListener() {
          @Override
          public void onSuccess(String netCode, String data) throws Exception {
            // Always true in practice, since every caller passes page 1.
            if (page == 1) {//先清空在加
              responses.clear();
            }

            responses.addAll(ParseResponse.getRespList(data, ResStaffSalesStatisticsListEnitity.class));
            pullToRefrshUtil.onRefreshComplete();
            setAdapter();
          }

          @Override
          public void onError(String netCode, String msg) throws Exception {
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
   * 按日期重新查询
   */
  public void updateCustomerRankingList1(String beginDate, String endDate) {
    // The chosen dates are stored, so a later pull or tab switch queries the same range.
    // The current keyword is kept.
    this.beginDate = beginDate;
    this.endDate = endDate;
    // Page 1 is passed, so the result replaces the current rows.
    getStuffSaleStatisticsList(beginDate, endDate, keyWord, 1);
  }

  private void getData() {
    getStuffSaleStatisticsList(beginDate, endDate, keyWord, page);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK)
      return;

    switch (requestCode) {
      case REQUEST_DATE_DATE:
        // Dates come from the result intent extras "beginDate" and "endDate".
        updateCustomerRankingList1(data.getStringExtra("beginDate"),
            data.getStringExtra("endDate"));
        break;
      case 280:  // 根据关键字搜索
        if (resultCode != Activity.RESULT_OK) return;
        String search = data.getStringExtra("search");
        // An empty search keeps the previous keyword and starts no reload.
        if (!StringUtil.isEmpty(search)) {   //当搜索有内容时
          keyWord = search;
          // Starts a refresh so the stored keyword is used.
          pullToRefrshUtil.setRefreshing(false);

        }
        break;
      default:
        break;
    }
  }

  @Override
  public void pageSelect(int position) {
    // Each tab switch to this page refreshes the list.
    pullToRefrshUtil.setRefreshing(false);
  }

  @Override
  public void rightClick(Button btnRight, ImageView imvRight) {
    switch (imvRight.getId()) {
      case R.id.imvRight:
        // Opens the date screen with its title and REQUEST_DATE_DATE, which onActivityResult
        // matches.
        Intent intent = new Intent(getActivity(),
            CustomerRankingSelectDateActivity.class);
        intent.putExtra("tvTitle", "员工销售统计查询");
        getActivity().startActivityForResult(intent,
            REQUEST_DATE_DATE);
        break;
      case R.id.imvRight2:
        // Request code 280 matches the search case in onActivityResult.
        startToActivityForResult(SearchActivity.class,
            280);
        break;
    }
  }

}
