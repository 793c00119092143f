/*
 * Shows a paged list of stock in/out summary rows fetched with request code "008001", filtered by
 * order type and a date range read from the fragment arguments. A pull resets the page field to 1
 * and a load-more raises it; both go through getData to getCustomerRankingList. That method's
 * callback clears the shared list for page 1, appends otherwise, then rebinds through setAdapter.
 * A failed later page rolls the page field back, so the next load-more asks for the same page
 * again. Resume, tab selection and the order-type popup all lead back to a fresh first page.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResCustomerRinkingListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.analysis.CustomerRankingSelectDateActivity;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.InOutScockAdapter;
import com.draratra.eshangle.view.widget.SelectConditionPopup;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class InOutStockFragment extends BaseFragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {

  /**
   * Root view inflated in onCreateView; initView and initListener look up children in it, so it
   * must be set before they run.
   */
  private View view;

  private TipsLayout tipLayout;

  private PullToRefreshUtil pullToRefrshUtil;
  private BaseAdapter baseAdapter;
  private SelectConditionPopup popup;
  private View bottomLayout;
  private TextView inGoodsNum;
  private TextView inGoodsMoneyNum;
  private TextView saleGoodsNum;
  private TextView saleGoodsMoneyNum;
  private String beginDate;
  private String endDate;
  private LinearLayout bottomView;

  /**
   * Single list handed to the adapter by reference; it is only ever cleared and appended to, never
   * reassigned, so notifyDataSetChanged is enough to show new rows.
   */
  private ArrayList<ResCustomerRinkingListEnitity> responses = new ArrayList<ResCustomerRinkingListEnitity>();

  /**
   * One-based number of the last page requested; raised by load-more, reset to 1 by pull or popup,
   * lowered again when a later page fails.
   */
  private int page = 1;
  /**
   * Carried across recreation through the saved-state bundle under the key "index".
   */
  private int index = 0;
  /**
   * Default used when the arguments carry no "orderType".
   */
  private String orderType = "1";

  public InOutStockFragment() {
  }

  public InOutStockFragment(int index) {
    super();
    this.index = index;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Null on first creation, so the value from the constructor stays; after recreation the saved
    // value wins.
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
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
    super.onCreateView(view);
    return view;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {

    Bundle bundle = getArguments();
    // getArguments() must be non-null, or this throws. A missing date leaves its field null, and
    // null dates are then sent as they are.
    orderType = bundle.getString("orderType", orderType);
    beginDate = bundle.getString("beginDate");
    endDate = bundle.getString("endDate");

    tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
    // Wraps the list with id pullLvCommon and routes pull and load-more to pullRefreshListener;
    // initListener and onResume use this object, so initView must run first.
    pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view,
        R.id.pullLvCommon, pullRefreshListener);
  }

  @Override
  protected void initListener() {
    pullToRefrshUtil.setOnItemClickListener(this);
    ((TabPageActivity) getActivity()).setPageSelectedListener(this);

    bottomView = (LinearLayout) view.findViewById(R.id.fictlr_llBottom);
    // Footer layout with the four total TextViews, appended to the fictlr_llBottom container below
    // the list.
    bottomLayout = LayoutInflater.from(getActivity())
        .inflate(R.layout.layout_analysis_footer_inoutstock, null);
    inGoodsNum = (TextView) bottomLayout.findViewById(R.id.lafi_inGoodsNum);
    inGoodsMoneyNum = (TextView) bottomLayout.findViewById(R.id.lafi_inGoodsMoneyNum);
    saleGoodsNum = (TextView) bottomLayout.findViewById(R.id.lafi_saleGoodsNum);
    saleGoodsMoneyNum = (TextView) bottomLayout.findViewById(R.id.lafi_saleGoodsMoneyNum);
    bottomView.addView(bottomLayout);
  }

  /**
   * Only stores the value; it takes effect on the next request built by getCustomerRankingList.
   */
  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }

  @Override
  public void onResume() {
    super.onResume();

    // 刷新
    pullToRefrshUtil.setRefreshing(false);
  }

  /* 数据 */
  private void setAdapter() {

    // An empty result shows the tip; the adapter, if any, is still notified so rows from a cleared
    // list disappear. Example: a pull returning zero rows clears the list, shows the tip and
    // empties the visible list.
    if (responses == null || responses.size() == 0) {
      tipLayout.show(R.drawable.com_ic_modify, "暂时进销存汇总表数据");
      if (baseAdapter != null) {
        baseAdapter.notifyDataSetChanged();
      }
    } else {
      tipLayout.hide();
      // The adapter is created on the first non-empty result and bound once; later results only
      // notify it.
      if (baseAdapter == null) {
        baseAdapter = new InOutScockAdapter(getActivity(), responses,
            R.layout.layout_analysis_item_inoutstock);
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
      // Message 516 opens the scan screen with request code 256.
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
   * 下拉刷新与加载更多
   */
  public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener =
      new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        public void pullToRefresh(String keyWord) {
          // Page 1 makes the success callback replace the rows instead of appending.
          page = 1;
          HttpUtil.setShowLoading(false);
          getData();
        }

        @Override
        public void loadMore() {
          //加载更多
          page++;
          HttpUtil.setShowLoading(false);
          getData();
        }

        @Override
        public void loadData() {
        }
      };

  /**
   * 获取进销存汇总
   */
  private void getCustomerRankingList(final int page) {
    WeakHashMap<String, Object> paramMap = new WeakHashMap<String, Object>();
    // This sends the orderType field and the page asked for; page 1 replaces the rows, a later
    // page is appended.
    paramMap.put("orderType", orderType);
    paramMap.put("beginDate", beginDate);
    paramMap.put("endDate", endDate);
    // The page sent is the method argument, captured as final, so the callbacks below know which
    // page they answer even if the field has moved on.
    paramMap.put("currentPage", page);
    paramMap.put("pageSize", 15);

    // Adds the shared request parameters for code "008001"; the returned map is the one sent.
    paramMap = RequestParamsManager.addParams(className, "008001",
        paramMap);
    RequestManager.reqAPI(getActivity(), paramMap, "008001",
        className, true, new NetStatusListener() {
          @Override
          public void onSuccess(String netCode, String data) throws Exception {
            if (page == 1) {//先清空在加
              responses.clear();
            }

            // Parsed rows are appended after the optional clear, so page 2 lands below page 1.
            responses.addAll(ParseResponse.getRespList(data, ResCustomerRinkingListEnitity.class));
            // The refresh indicator is stopped before rebinding, on success as on both failure
            // paths.
            pullToRefrshUtil.onRefreshComplete();
            setAdapter();
          }

          @Override
          public void onError(String netCode, String msg) throws Exception {
            // Rolls back only for a later page still current. Example: field 3, request 3 fails,
            // field becomes 2 and the next load-more asks for 3 again; if a pull already reset the
            // field to 1, nothing changes.
            if (page > 1 && InOutStockFragment.this.page == page) {
              InOutStockFragment.this.page--;
            }
            pullToRefrshUtil.onRefreshComplete();
            ToastUtil.showToast(msg);
          }

          @Override
          public void onFailure() throws Exception {
            // Same rollback as onError, but without a toast.
            if (page > 1 && InOutStockFragment.this.page == page) {
              InOutStockFragment.this.page--;
            }
            pullToRefrshUtil.onRefreshComplete();
          }
        });
  }

  /**
   * 删除
   */
  private void delete(String pkId) {
    // Sends the row key under code "120048"; on success the list refreshes, on error the server
    // message is shown.
    WeakHashMap<String, Object> paramMap = new WeakHashMap<String, Object>();
    paramMap.put("pkId", pkId);
    paramMap = RequestParamsManager.addParams(className, "120048",
        paramMap);
    RequestManager.reqAPI(getActivity(), paramMap, "120048", className,
        true, new NetStatusListener() {
          @Override
          public void onSuccess(String netCode, String data) throws Exception {
            pullToRefrshUtil.setRefreshing(false);
          }

          @Override
          public void onError(String netCode, String msg) throws Exception {
            ToastUtil.showToast(msg);
          }

          @Override
          public void onFailure() throws Exception {
          }
        });
  }

  private void getData() {
    // Always requests the page held in the field.
    getCustomerRankingList(page);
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

  }

  @Override
  public void pageSelect(int position) {
    // Each tab switch to this page refreshes the list.
    pullToRefrshUtil.setRefreshing(false);
  }

  @Override
  public void rightClick(Button btnRight, ImageView imvRight) {
    // imvRight opens the condition popup; imvRight2 opens the date selection screen without
    // waiting for a result.
    switch (imvRight.getId()) {
      case R.id.imvRight:
        choiseSelectCondition();
        break;
      case R.id.imvRight2:
        startToActivity(new Intent(getActivity(), CustomerRankingSelectDateActivity.class));
        break;
    }
  }

  /**
   * 选择查询条件
   */
  private void choiseSelectCondition() {
    //实例化SelectConditionPopup
    popup = new SelectConditionPopup(getActivity(), itemsOnClick);
    // The popup is anchored to the activity's rlRoot view, at the bottom, centred.
    popup.showAtLocation((View) getActivity().findViewById(R.id.rlRoot),
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  private View.OnClickListener itemsOnClick = new View.OnClickListener() {

    public void onClick(View v) {
      popup.dismiss();
      // Reset before the request so that a later load-more continues from page 1.
      page = 1;
      switch (v.getId()) {
        case R.id.wdscr_orderNum://订单数
          ((TabPageActivity) getActivity())
              .setOrdeType("0", CustomerRankingFragment.class);
          getCustomerRankingList(1);
          break;
        case R.id.wdscr_orderGoodsNum://商品数
          ((TabPageActivity) getActivity())
              .setOrdeType("1", CustomerRankingFragment.class);
          getCustomerRankingList(1);
          break;
        case R.id.wdscr_orderAmountMoney: //金额
          ((TabPageActivity) getActivity())
              .setOrdeType("2", CustomerRankingFragment.class);
          getCustomerRankingList(1);
          break;
        default:
          break;
      }
    }
  };

}
