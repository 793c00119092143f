/*
 * Lists purchase orders for one tab in a pull-to-refresh ListView. The constructor index picks the
 * orderStatus sent with request 006001, and an optional assessState argument filters further.
 * Pulling, loading more, resuming, selecting the tab and returning from search all end in getData.
 * getData calls getDataList, whose success handler clears the list on page 1, appends the parsed
 * rows and rebinds through setAdapter. Rows open the detail screen, a long press on a draft offers
 * deletion by request 006004, and the title-bar icons open the add-order and search screens.
 */
package com.draratra.eshangle.view.fragment;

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

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.HttpUtil;
import com.draratra.eshangle.model.enitity.response.ResPurchaseOrderListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.common.SearchActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseAddWholeOrderActivity;
import com.draratra.eshangle.view.activity.manage.purchase.PurchaseOrderDetailActivity;
import com.draratra.eshangle.view.adapter.PurchaseOrderListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class PurchaseOrderListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, TabPageActivity.OnPageSelectedListener {
	private BaseAdapter baseAdapter;
	private TipsLayout tipLayout;
	private PullToRefreshUtil pullToRefrshUtil;
	private String keyword = "";
	/**
	 * One list shared by the adapter and the callbacks: it is cleared only when a page-1 reply
	 * arrives and is appended to otherwise.
	 */
	private ArrayList<ResPurchaseOrderListEnitity> responses = new ArrayList<ResPurchaseOrderListEnitity>();
	private int page = 1;
	private int index = 0;
	private View view;
	/**
	 * Read from the arguments; -2 sends no assessState filter, and without arguments it stays 0
	 * and is sent as 0.
	 */
	private int assessState;

	public PurchaseOrderListFragment(int index) {
		this.index = index;
	}

	public PurchaseOrderListFragment() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh,
				null);
		super.onCreateView(view);
		return view;
	}

	@Override
	protected void initView() {
		if (getArguments() != null) {
			assessState = getArguments().getInt("assessState");
		}
		tipLayout = view.findViewById(R.id.tipLayout);
		pullToRefrshUtil = new PullToRefreshUtil(getActivity(), view,
				R.id.pullLvCommon, pullRefreshListener);
	}

	/**
	 * 下拉刷新回调监听
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String tag) {
			// 下拉刷新
			page = 1;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadMore() {
			// 上拉刷新加载更多
			page++;
			HttpUtil.setShowLoading(false);
			// page is raised before the request; the failure handlers in getDataList step it back.
			getData();
		}

		@Override
		public void loadData() {
		}
	};

	@Override
	protected void initListener() {
		pullToRefrshUtil.setOnItemClickListener(this);
		pullToRefrshUtil.setOnItemLongClickListener(new ItemLongClickListenerImpl());
		((TabPageActivity) getActivity()).setPageSelectedListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads through the helper each time the fragment comes back to the foreground.
		pullToRefrshUtil.setRefreshing(false);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		if (responses != null && responses.size() != 0) {
			tipLayout.hide();
			// The first non-empty result creates the adapter; later results only call
			// notifyDataSetChanged.
			if (baseAdapter == null) {
				baseAdapter = new PurchaseOrderListAdapter(getActivity(),
						responses, R.layout.layout_manage_item_purchase_order_list,
						index, 0);
				pullToRefrshUtil.setAdapter(baseAdapter);
			} else {
				baseAdapter.notifyDataSetChanged();
			}
		} else {
			tipLayout.show(4);// 列表没有信息!
		}
	}

	@Override
	public boolean leftClick(ImageView imv) {
		return false;
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 516:// 扫一扫
			// Message 516 opens the scanner with request code 256.
			startToActivityForResult(CaptureActivity.class,
					256);
			break;
		default:
			break;
		}
	}

	/**
	 * 列表
	 */
	private void getDataList(int orderHandleStatus, final int page) {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("currentPage", page);
		params.put("pageSize", 15); //分页条数
		params.put("keyword", keyword);
		params.put("orderStatus", orderHandleStatus);
		params.put("flag", 1);
		// Example: assessState 0 sends assessState=0, while -2 leaves the key out.
		if (assessState != -2) {// -2全部
			params.put("assessState", assessState);
		}

		WeakHashMap<String, Object> jsonParams = RequestParamsManager
				.addParams(className, "006001", params);
		// page is the final parameter, so the callbacks can compare the page they asked for with
		// the field as it is now.
		RequestManager.reqAPI(getActivity(), jsonParams, "006001", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String content_code, String response) throws Exception {
				if (page == 1) {
					responses.clear();
				}
				// The keyword is cleared after any successful load, so a search filters one load
				// only and the next refresh lists without it.
				keyword = "";
				// 解析Content
				responses.addAll(ParseResponse.getRespList(response, ResPurchaseOrderListEnitity.class));
				pullToRefrshUtil.onRefreshComplete();
				setAdapter();
			}

			@Override
			public void onError(String content_code, String message) throws Exception {
				// Rolls back only a failed load-more page that is still current: the field goes
				// from 3 back to 2, but a pull that has already reset it to 1 is left alone.
				if (page > 1 && PurchaseOrderListFragment.this.page == page) {
					PurchaseOrderListFragment.this.page--;
				}
				pullToRefrshUtil.onRefreshComplete();
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {
				if (page > 1 && PurchaseOrderListFragment.this.page == page) {
					PurchaseOrderListFragment.this.page--;
				}
				pullToRefrshUtil.onRefreshComplete();
			}
		});
	}

	/**
	 * 
	 * @desc 获取数据
	 * 
	 */
	private void getData() {
		// Index 0 to 5 is passed straight through as orderStatus; any other index sends no
		// request.
		if (index == 0) {
			getDataList(0, page); // 全部
		} else if (index == 1) {
			getDataList(1, page); // 草稿箱
		} else if (index == 2) {
			getDataList(2, page);// 正在配货
		} else if (index == 3) {
			getDataList(3, page);// 完成
		} else if (index == 4) {
			getDataList(4, page);// 未通过
		} else if (index == 5) {
			getDataList(5, page);// 未核准
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; code 280 comes from the search screen opened in
		// rightClick.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 280:// 搜索返回
			String values = data.getStringExtra("search");
			// An empty search result keeps the old keyword and does not reload.
			if (!StringUtil.isEmpty(values)) {
				keyword = values;
				pullToRefrshUtil.setRefreshing(false);
			}
			break;

		default:
			break;
		}
	}

	private void delSaleOrder(String pkId) {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("pkId", pkId);
		WeakHashMap<String, Object> jsonParams = RequestParamsManager
				.addParams(className, "006004", params);
		RequestManager.reqAPI(getActivity(), jsonParams, "006004", className, true, new NetStatusListener() {
			@Override
			public void onSuccess(String content_code, String response) throws Exception {
				pullToRefrshUtil.setRefreshing(false);
			}

			@Override
			public void onError(String content_code, String message) throws Exception {
				ToastUtil.showToast(message);
			}

			@Override
			public void onFailure() throws Exception {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent toNext = new Intent(getActivity(), PurchaseOrderDetailActivity.class);
		// The adapter row id, cast to int, is used as the index into responses for both extras.
		toNext.putExtra("pkId", responses.get((int) id).getPkId());
		// 1一键配货的，0自行配货的
		toNext.putExtra("allocationState", "" + responses.get((int) id).getAllocationState());
		startToActivity(toNext);
	}

	/**
	 * 长按删除
	 */
	public class ItemLongClickListenerImpl implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
			// Only orders whose orderStatus is "1" can be deleted; others get a toast and the
			// press is still consumed.
			if (!responses.get((int) id).getOrderStatus().equals("1")) {
				ToastUtil.showToast("\u53ea\u6709\u8349\u7a3f\u624d\u80fd\u5220\u9664");
				return true;
			}
			final String pkId = responses.get((int) id).getPkId();
			TipDialog dialog = new TipDialog(getActivity(),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The row leaves the list with the reload that a successful 006004
							// delete starts.
							delSaleOrder(pkId);
						}
					});
			dialog.setContent("\u662f\u5426\u5220\u9664\u6b64\u8ba2\u5355");
			dialog.show();
			return true;
		}
	}

	@Override
	public void pageSelect(int page) {
		// Selecting this tab reloads it, whatever the page number passed in.
		pullToRefrshUtil.setRefreshing(false);
	}

	@Override
	public void rightClick(Button btn, ImageView imv) {
		// imvRight opens the add-order screen, and imvRight2 opens search for a result with code
		// 280.
		if (imv.getId() == R.id.imvRight) {
			// 添加采购订单
			toAddPurchaseOrderList();
		} else if (imv.getId() == R.id.imvRight2) {
			startToActivityForResult(SearchActivity.class, 280);
		}
	}

	private void toAddPurchaseOrderList() {
			startToActivity(PurchaseAddWholeOrderActivity.class);
	}

}
