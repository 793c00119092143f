/*
 * Shows one status tab of quick in-stock orders as a pull-to-refresh, paged list, where the tab
 * index given to newInstance is sent as the orderStatus filter. Each resume copies the search text
 * from the host activity and starts an auto-refresh, whose callback resets to page 1, while
 * load-more advances the page. Both paths run getDataList, and the shared isRefresh flag tells its
 * callbacks whether to replace or append rows and which indicator to close. Tapping a row opens
 * its detail screen; long-pressing a row on tab 0 asks for confirmation, then deletes the order on
 * the server and removes its row.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ResQuickInStockListEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.sale.QuickInStockListActivity;
import com.draratra.eshangle.view.activity.manage.stock.QuickInStockDetailActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.widget.ColorTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class QuickInStockListFragment extends BaseFragment implements
		OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener,
		BaseQuickAdapter.OnItemLongClickListener {
	
	/**
	 * Argument key under which newInstance stores the tab index that initView reads back.
	 */
	private static final String KEY_INDEX = "index";
	private View view;
	private RefreshLayout refreshLayout;
	/**
	 * Set by the posted refresh and load-more runnables just before each request; the request
	 * callbacks read it to choose between clear-and-replace and append, and which indicator to
	 * finish.
	 */
	private boolean isRefresh = true;
	private SaleOutStockListAdapter mAdapter;
	private List<ResQuickInStockListEnitity> responses = new ArrayList<ResQuickInStockListEnitity>();
	/**
	 * 1-based number of the last requested page; load-more raises it before asking and an error or
	 * failure lowers it again, so a failed page 3 leaves 2 and the next load-more asks for 3
	 * again.
	 */
	private int page = 1;
	private String mSearch;
	/**
	 * Tab index, 0 when no arguments were set: it is sent as orderStatus, and only tab 0 lets a
	 * long press delete a row.
	 */
	private int index = 0;
	
	/**
	 * Puts the tab index into the arguments Bundle, from which initView reads it with
	 * getArguments.
	 */
	public static QuickInStockListFragment newInstance(int index){
		QuickInStockListFragment f = new QuickInStockListFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_INDEX, index);
		f.setArguments(args);
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and kept in the field before it goes to the base class, because
		// initView looks up the refresh layout and list through this field.
		view = inflater.inflate(
				R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
		super.onCreateView(view);
		return view;
	}
	
	@Override
	protected void initView() {
		Bundle bundle = getArguments();
		if(bundle != null){
			index = bundle.getInt(KEY_INDEX, 0);
		}
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Starts with no data; rows arrive only through addData in the list request's success
		// callback.
		mAdapter = new SaleOutStockListAdapter(null);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host must be a QuickInStockListActivity or this cast throws; with no host the search
		// is empty. Rereading it on every resume lets a changed keyword apply when the user
		// returns to this tab.
		QuickInStockListActivity a = (QuickInStockListActivity) getActivity();
		mSearch = a != null ? a.getSearch() : "";
		// autoRefresh leads to onRefresh, which reloads page 1 with the search just read.
		refreshLayout.autoRefresh();
	}

	@Override
	public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
		// Posting to the layout runs the reset and the request from the UI thread's queue after
		// the listener returns, not inside the callback.
		refreshlayout.getLayout().post(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				page = 1;
				getDataList(page);
			}
		});
	}

	@Override
	public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
		refreshlayout.getLayout().post(new Runnable() {
			@Override
			public void run() {
				isRefresh = false;
				// The page advances before the request; the error and failure callbacks undo it.
				page++;
				getDataList(page);
			}
		});
	}

	private void getDataList(int pageNum) {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("currentPage", pageNum);
		// Fixed page size of 15; paging ends only when a load-more page comes back empty, so with
		// 37 orders pages 1 to 3 hold 15, 15 and 7 rows and page 4 ends it.
		params.put("pageSize", 15);
		// Sent as a string, so tab 2 goes out as "2".
		params.put("orderStatus", index + "");
		// The keyword is left out of the request when StringUtil.isEmpty reports the search as
		// empty.
		if (!StringUtil.isEmpty(mSearch)) {
			params.put("keyword", mSearch);
		}
		
		// addParams builds the final parameter map for list code 004003 from these values, and
		// reqAPI sends it under the same code.
		WeakHashMap<String, Object> pa = RequestParamsManager.addParams(
				className, "004003", params);
		RequestManager.reqAPI(getActivity(), pa, "004003",
				className, false, new NetStatusListener() {

					@Override
					public void onSuccess(String code, String response)
							throws Exception {
						// Replaces the field with this page alone. A null parse result finishes
						// the indicator and returns before the list is touched.
						responses = ParseResponse.getRespList(response,
								ResQuickInStockListEnitity.class);
						if (responses == null) {
							if (isRefresh) {
								refreshLayout.finishRefresh();
							} else {
								refreshLayout.finishLoadMore();
							}
							return;
						}
						// A refresh drops every shown row and re-enables load-more, which an
						// earlier empty page may have turned off; a load-more that returns no rows
						// shows the all-loaded toast and turns further load-more off.
						if (isRefresh) {
							mAdapter.getData().clear();
							refreshLayout.finishRefresh();
							refreshLayout.setNoMoreData(false);
						} else {
							refreshLayout.finishLoadMore();
							if (responses.size() == 0) {
								ToastUtil.showToast("数据全部加载完毕");
								refreshLayout.finishLoadMoreWithNoMoreData();
							}
						}
						// Runs for both refresh and load-more, appending this page to the cleared
						// list or after the earlier pages.
						mAdapter.addData(responses);
					}

					@Override
					public void onError(String code, String message)
							throws Exception {
						// Only a failed load-more steps the page back; a failed refresh keeps page
						// 1.
						if (isRefresh) {
							refreshLayout.finishRefresh();
						} else {
							refreshLayout.finishLoadMore();
							page--;
						}
						ToastUtil.showToast(message);
					}

					@Override
					public void onFailure() throws Exception {
						// Same indicator handling and page rollback as onError, but without a
						// message.
						if (isRefresh) {
							refreshLayout.finishRefresh();
						} else {
							refreshLayout.finishLoadMore();
							page--;
						}
					}

				});
	}
	
	/**
	 * 删除订单
	 * @param pkId 订单Id
	 */
	private void delSaleOrder(final String pkId) {
		// Request 004004 deletes the order with this pkId; the row is removed only once the server
		// reports success.
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("pkId", pkId);
		WeakHashMap<String, Object> pa = RequestParamsManager.addParams(
				className, "004004", params);
		RequestManager.reqAPI(getActivity(), pa, "004004",
				className, true, new NetStatusListener() {
					@Override
					public void onSuccess(String code, String response)
							throws Exception {
						ToastUtil.showToast("删除成功");
						// Removes the order's row, wherever a refresh has put it since the dialog
						// opened.
						int row = Lists.indexOf(mAdapter.getData(), pkId, ResQuickInStockListEnitity::getPkId);
						if (row != -1) {
							mAdapter.remove(row);
						}
					}

					@Override
					public void onError(String code, String message)
							throws Exception {
						ToastUtil.showToast(message);
					}
					@Override
					public void onFailure() throws Exception {}
				});
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		ResQuickInStockListEnitity enitity = (ResQuickInStockListEnitity) adapter
				.getItem(position);
		// BaseQuickAdapter.getItem returns null for an out-of-range position, and then the tap is
		// ignored.
		if(enitity == null){
			return;
		}
		String pkId = enitity.getPkId();
		Intent intent = new Intent(getActivity(),QuickInStockDetailActivity.class);
		intent.putExtra("pkId", pkId);
		startToActivity(intent);
	}

	@Override
	public boolean onItemLongClick(BaseQuickAdapter adapter, View view,
			final int position) {
		final ResQuickInStockListEnitity entity = (ResQuickInStockListEnitity) adapter.getItem(position);
		if(entity == null){
			return false;
		}
		// Deletion is offered only on tab 0; elsewhere a toast says only drafts can be deleted,
		// and returning false leaves the long press unconsumed.
		if(index != 0){
			ToastUtil.showToast("只有草稿才能删除");
			return false;
		}
		// The confirm click deletes by the pkId of the entity captured here, not by position,
		// since the list can change while the dialog is open.
		TipDialog tipDialog = new TipDialog(getActivity(),new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delSaleOrder(entity.getPkId());
			}
		});
		tipDialog.setContent("是否删除订单");
		tipDialog.show();
		return true;
	}


	
	/**
	 * 列表Adapter
	 *
	 */
	public class SaleOutStockListAdapter extends BaseQuickAdapter<ResQuickInStockListEnitity, BaseViewHolder> {
		
		SaleOutStockListAdapter(@Nullable List<ResQuickInStockListEnitity> data) {
			super(R.layout.layout_manage_item_sale_outstock, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, ResQuickInStockListEnitity item) {
			// Each line gets a gray label; the quantity and amount values are appended in orange.
			ColorTextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
			tvLeftFirst.setInitText("入库单号:");
			tvLeftFirst.addColorText(item.getOrderCode(), ResUtil.getColor(R.color.com_gray));
			ColorTextView tvLeftThree = helper.getView(R.id.tvLeftThree);
			tvLeftThree.setInitText(item.getServiceTime(), ResUtil.getColor(R.color.com_gray));
			ColorTextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
			tvLeftTwo.setInitText("仓库名称:" + item.getWarehouseName(), ResUtil.getColor(R.color.com_gray));
			ColorTextView tvLeftFour = helper.getView(R.id.tvLeftFour);
			tvLeftFour.setInitText("入库数量:", ResUtil.getColor(R.color.com_gray));
			tvLeftFour.addColorText(item.getNum() + "", ResUtil.getColor(R.color.com_orange));
			ColorTextView tvLeftFive = helper.getView(R.id.tvLeftFive);
			tvLeftFive.setInitText("入库金额:", ResUtil.getColor(R.color.com_gray));
			tvLeftFive.addColorText("￥" + item.getMoney(), ResUtil.getColor(R.color.com_orange));
			TextView tvOutStock = helper.getView(R.id.tvOutStock);
			View imvGo = helper.getView(R.id.imvGo);
			// Both visibilities are set on every bind because recycled rows keep whatever an
			// earlier bind left.
			imvGo.setVisibility(View.VISIBLE);
			tvOutStock.setVisibility(View.GONE);
		}
	}
	
}
