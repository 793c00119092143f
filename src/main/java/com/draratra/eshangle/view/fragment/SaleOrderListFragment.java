/*
 * Shows sale orders, optionally filtered by an order-handle status, as a pull-to-refresh, paged
 * list. Each resume reads the keyword from the host activity and auto-refreshes to page 1,
 * load-more advances the page field, and getDataList uses the shared isRefresh flag to replace or
 * append rows and close the matching indicator. A tap routes by order status and user type to the
 * settlement, sale detail or market detail screen. The return button, shown only on status tabs 5
 * and 6, opens a return order, and a long press on an order with status 1 asks for confirmation
 * and then deletes it.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.SaleOrderEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.rapidorder.AgentBrandSettlementActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleAddReturnOrderActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderDetailActivity;
import com.draratra.eshangle.view.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.view.activity.manage.sale.WMarketOrderDetailActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.Lists;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.widget.ColorTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SaleOrderListFragment extends BaseFragment implements
		OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {
	
	/**
	 * Argument key for the status that initView copies into orderHandleStatus.
	 */
	private static final String KEY_ORDER_HANDLE_STATUS = "orderHandleStatus";
	private View view;
	private RefreshLayout refreshLayout;
	private boolean isRefresh = true;
	private SaleOrderListItemAdapter mAdapter;
	private List<SaleOrderEnitity> responses = new ArrayList<SaleOrderEnitity>();
	/**
	 * With 0 the status parameter is left out of the request; statuses 5 and 6 also let the
	 * adapter show a return button.
	 */
	private int orderHandleStatus;
	/**
	 * Overwritten from the host activity on every resume and always sent, even when empty.
	 */
	private String keyword = "";
	/**
	 * 1-based page, raised before each load-more and lowered again when that request fails, so a
	 * failed page 4 leaves 3 and the next load-more asks for 4 again.
	 */
	private int page = 1;

	
	public static SaleOrderListFragment newInstance(int orderHandleStatus){
		SaleOrderListFragment f = new SaleOrderListFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_ORDER_HANDLE_STATUS, orderHandleStatus);
		f.setArguments(args);
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_comm_smartrefreshlayout_reyclerview, null);
		super.onCreateView(view);
		return view;
	}
	
	@Override
	protected void initView() {
		Bundle bundle = getArguments();
		if(bundle != null){
			orderHandleStatus = bundle.getInt(KEY_ORDER_HANDLE_STATUS, 0);
		}
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new SaleOrderListItemAdapter(null);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnItemChildClickListener(this);
		mAdapter.setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host must be a SaleOrderListActivity or this cast throws; with no host the keyword
		// is empty.
		SaleOrderListActivity activity = (SaleOrderListActivity) getActivity();
		keyword = activity != null ? activity.getSearch() : "";
		refreshLayout.autoRefresh();
	}
	
	/**
	 * The argument carries only the status filter; the page number comes from the page field,
	 * which onRefresh and onLoadMore set before calling.
	 */
	private void getDataList(int _orderHandleStatus) {
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("currentPage", page);
		params.put("pageSize", 15);
		params.put("keyword", keyword);
		// With status 0 the orderHandleStatus parameter is omitted, so the server gets no status
		// filter.
		if(_orderHandleStatus !=0){
			params.put("orderHandleStatus", _orderHandleStatus);
		}
		WeakHashMap<String, Object> pa = RequestParamsManager.addParams(
				className, "005002", params);
		// Code 005002 requests the order list, with parameters built by addParams for that code.
		RequestManager.reqAPI(getActivity(), pa, "005002",
				className, false, new NetStatusListener() {

					@Override
					public void onSuccess(String code, String response)
							throws Exception {
						responses = ParseResponse.getRespList(response,
								SaleOrderEnitity.class);
						// A null parse result leaves the list as it is and only finishes the indicator.
						if (responses == null) {
							if (isRefresh) {
								refreshLayout.finishRefresh();
							} else {
								refreshLayout.finishLoadMore();
							}
							return;
						}
						// On refresh the old rows are cleared and the adapter notified before the
						// new page is appended, and setNoMoreData(false) re-enables load-more
						// after an earlier end of data; a load-more page with no rows ends paging
						// with the all-loaded toast.
						if (isRefresh) {
							mAdapter.getData().clear();
							mAdapter.notifyDataSetChanged();
							refreshLayout.finishRefresh();
							refreshLayout.setNoMoreData(false);
						} else {
							refreshLayout.finishLoadMore();
							if (responses.size() == 0) {
								ToastUtil.showToast("数据全部加载完毕");
								refreshLayout.finishLoadMoreWithNoMoreData();
							}
						}
						// Appends to the cleared list on refresh, or after the earlier pages on
						// load-more.
						mAdapter.addData(responses);
					}

					@Override
					public void onError(String code, String message)
							throws Exception {
						// A failed refresh keeps page 1; only a failed load-more steps the page
						// back so that page is requested again.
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
		// Request 005007 deletes the order with this pkId; the row is removed only in the success
		// callback.
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		params.put("pkId", pkId);
		WeakHashMap<String, Object> pa = RequestParamsManager.addParams(
				className, "005007", params);
		RequestManager.reqAPI(getActivity(), pa, "005007",
				className, true, new NetStatusListener() {
					@Override
					public void onSuccess(String code, String response)
							throws Exception {
						// Removes the deleted order's row, wherever a refresh has put it since the
						// dialog opened. No confirmation message is shown.
						int row = Lists.indexOf(mAdapter.getData(), pkId, SaleOrderEnitity::getPkId);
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
	public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
		// Posted to the layout so the reset and the request run later from the UI thread's queue
		// rather than inside the listener call.
		refreshlayout.getLayout().post(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				page = 1;
				getDataList(orderHandleStatus);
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
				getDataList(orderHandleStatus);
			}
		});
	}
	
	/**
	 * 订单详情
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		SaleOrderEnitity enitity = (SaleOrderEnitity) adapter
				.getItem(position);
		if(enitity == null){
			return;
		}
		String pkId = enitity.getPkId();
		// Read before routing, though only the sale-detail branch passes it on.
		String allocationState = enitity.getAllocationState();
		// Order status 1 goes to the settlement screen whatever the user type; other orders go to
		// the screen for User.userType, and a user type other than "2" or "3" leaves the tap with
		// no effect.
		if("1".equals(String.valueOf(enitity.getOrderStatus()))){
			Intent intent = new Intent(getActivity(),AgentBrandSettlementActivity.class);
			intent.putExtra("pkId", pkId);
			startToActivity(intent);
		}else{
			if("2".equals(User.userType)){
				Intent intent = new Intent(getActivity(),SaleOrderDetailActivity.class);
				intent.putExtra("pkId", pkId);
				// Appending "" turns a null allocationState into the text "null" rather than a
				// missing extra.
				intent.putExtra("allocationState", allocationState + "");
				startToActivity(intent);
			}else if("3".equals(User.userType)){
				Intent intent = new Intent(getActivity(),WMarketOrderDetailActivity.class);
				intent.putExtra("pkId", pkId);
				startToActivity(intent);
			}
		}
	}
	
	/**
	 * 退货
	 */
	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view,
			int position) {
		// Only btnReturnGoods is registered as a clickable child in convert, so this handles the
		// return button; it opens a new return order for the row's pkId.
		SaleOrderEnitity item = (SaleOrderEnitity) adapter.getItem(position);
		if(item == null){
			return;
		}
		Intent intent = new Intent(getActivity(),SaleAddReturnOrderActivity.class);
		intent.putExtra("pkId", item.getPkId());
		startToActivity(intent);
	}

	@Override
	public boolean onItemLongClick(BaseQuickAdapter adapter, View view,
			final int position) {
		final SaleOrderEnitity entity = (SaleOrderEnitity) adapter.getItem(position);
		if(entity == null){
			return false;
		}
		// Only order status 1 may be deleted; other rows get the only-drafts toast, and the long
		// press is not consumed.
		if(entity.getOrderStatus() != 1){
			ToastUtil.showToast("只有草稿才能删除");
			return false;
		}
		// The confirm click deletes by the pkId captured here, so a list change while the dialog
		// is open cannot hit a different order.
		TipDialog tipDialog = new TipDialog(getActivity(),new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delSaleOrder(entity.getPkId());
			}
		});
		tipDialog.setContent("是否删除此订单");
		tipDialog.show();
		return true;
	}

	
	/**
	 * 列表Adapter
	 *
	 */
	private class SaleOrderListItemAdapter extends BaseQuickAdapter<SaleOrderEnitity, BaseViewHolder> {
		
		/**
		 * Created with null data, so BaseQuickAdapter starts from an empty list that getDataList
		 * fills.
		 */
		SaleOrderListItemAdapter(@Nullable List<SaleOrderEnitity> data) {
			super(R.layout.layout_manage_item_sale_order, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, SaleOrderEnitity item) {
			TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
			tvLeftFirst.setText(item.getBillCode());
			TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
			tvLeftTwo.setText(item.getBuyerName());
			TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
			tvLeftThree.setText(item.getCreateTime());
			tvLeftThree.setVisibility(View.VISIBLE);
			Button btnReturnGoods = helper.getView(R.id.btnReturnGoods);
			// Registers the button for onItemChildClick; the tag keeps this row's order on the
			// button.
			helper.addOnClickListener(R.id.btnReturnGoods);
			btnReturnGoods.setTag(item);
			ColorTextView tvLeftFour = helper.getView(R.id.tvRightFirst);
			tvLeftFour.setInitText("金额:");
			tvLeftFour.addColorText("￥" + item.getOrderDisTotalMoney(), ResUtil.getColor(R.color.com_orange));
			ColorTextView tvLeftFive = helper.getView(R.id.tvRightTwo);
			tvLeftFive.setInitText("数量:");
			tvLeftFive.addColorText(item.getOrderGoodsNum(), ResUtil.getColor(R.color.com_orange));
			//设置退货按钮
			if(orderHandleStatus == 5 || orderHandleStatus == 6){
				if(item.getIsPurOrder() == 0){
					if(item.getOrderReturnStatus() == 2){
						btnReturnGoods.setVisibility(View.VISIBLE);
						btnReturnGoods.setText("已退货");
						btnReturnGoods.setEnabled(false);
					}else{
						btnReturnGoods.setEnabled(true);
						btnReturnGoods.setText("退货");
						btnReturnGoods.setVisibility(View.VISIBLE);
					}
				}else{
					btnReturnGoods.setVisibility(View.GONE);
				}
			}else{
				btnReturnGoods.setVisibility(View.GONE);
			}
			ImageView img_allot_purchase_status = helper.getView(R.id.img_allot_purchase_status);
			// Made visible on every bind so that a row recycled from one whose icon was hidden
			// shows it again when the state is listed.
			img_allot_purchase_status.setVisibility(View.VISIBLE);
			String allocationState = item.getAllocationState();//调拨状态（-1已取消，1未处理，2已处理，3终端已接收，4调波中，5已完成）
			// Orders that are not allotments carry no allocationState: like any value not listed,
			// it hides the icon.
			switch (allocationState == null ? "" : allocationState){
				case "-1":
					img_allot_purchase_status.setImageResource(R.drawable.icon_yiquxiao);
					break;
				case "1":
					img_allot_purchase_status.setImageResource(R.drawable.icon_weichuli);
					break;
				case "2":
					img_allot_purchase_status.setImageResource(R.drawable.icon_yichuli);
					break;
				case "3":
					img_allot_purchase_status.setImageResource(R.drawable.icon_zhongduan);
					break;
				case "4":
					img_allot_purchase_status.setImageResource(R.drawable.icon_diaobozhong);
					break;
				case "5":
					img_allot_purchase_status.setImageResource(R.drawable.icon_yiwancheng);

					break;
				default:
					img_allot_purchase_status.setVisibility(View.GONE);
					break;
			}
		}
	}
	
}
